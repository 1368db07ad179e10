package com.brivitra.merchant.query.condition;

import com.brivitra.commons.QueryCondition;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * App员工列表查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StoreUserSearchCondition extends QueryCondition {

    /**
     * 当前登录的商户用户ID
     */
    private Long merchantUserId;

    /**
     * 商户ID
     */
    private Long merchantId;
}
