package com.brivitra.merchant.query.condition;

import com.brivitra.commons.QueryCondition;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 门店列表查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StoreListCondition extends QueryCondition {

    /**
     * 当前登录的商户用户ID
     */
    private Long merchantUserId;

    /**
     * 门店所属商户ID
     */
    private Long merchantId;
}
