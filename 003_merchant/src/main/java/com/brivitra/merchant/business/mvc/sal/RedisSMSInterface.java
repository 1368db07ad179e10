package com.brivitra.merchant.business.mvc.sal;

import com.brivitra.merchant.business.ddd.domain.service.dto.CodeMsg;

/**
 * Contract for queuing one SMS request per call in Redis.
 */
public interface RedisSMSInterface {



    /**
     * 把短信消息写入 redis 队列。
     * @param mobilePhone 用户的手机号码
     */
    void pushRongLianSMS(String mobilePhone, Integer flag, CodeMsg codeMsg, String... params);

}
