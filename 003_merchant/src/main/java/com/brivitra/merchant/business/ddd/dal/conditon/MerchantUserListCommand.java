package com.brivitra.merchant.business.ddd.dal.conditon;

import com.brivitra.commons.QueryCondition;
import lombok.Data;

/**
 *
 * 子账户列表查询
 *
 */
@Data
public class MerchantUserListCommand extends QueryCondition {

    /**
     * 主账号id
     */
    private Long merchantUserId;

    /**
     * 商户id
     */
    private Long merchantId;

    /**
     * 真实姓名
     */
    private String realname;

    /**
     * 手机号码
     */
    private String mobilePhone;

}
