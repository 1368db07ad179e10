package com.brivitra.merchant.query.condition;

import com.brivitra.commons.QueryCondition;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 商户列表查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MerchantCondition extends QueryCondition {

    /**
     * 客户经理ID
     */
    private Long managerId;

    /**
     * 商户ID
     */
    private Long merchantId;

    /**
     * 代理商ID
     */
    private Long agentId;
}
