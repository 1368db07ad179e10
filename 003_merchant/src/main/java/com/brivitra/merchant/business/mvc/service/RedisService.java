package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.service.dto.ClientMemberValue;
import com.brivitra.merchant.business.mvc.service.dto.CodeMsg;

/**
 * 面向 msm 模块：redis 操作接口
 */
public interface RedisService {

    /**
     * 放入发送短信队列
     * @param mobilePhone 手机号码
     * @param flag 短信类型  1: alom短信   2: 融联短信
     * @param codeMsg 短信模板id对应
     * @param params 具体参数
     */
    void pushRongLianSMS(String mobilePhone, Integer flag, CodeMsg codeMsg, String... params);

    /**
     * 获取收银用户信息
     * @param token token
     * @return Long 用户id
     */
    Long getMerchantUserID(String token);

    /**
     * 会员
     * @return ClientMemberValue
     */
    ClientMemberValue getMemberValue(String token);
}
