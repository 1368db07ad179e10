package com.brivitra.merchant.query.condition;

import lombok.Data;

/**
 * 按商户查询门店名称和ID的条件
 */
@Data
public class StoreNameAndIdCondition {

    /**
     * 当前登录的商户用户ID
     */
    private Long merchantUserId;

    /**
     * 门店所属商户ID
     */
    private Long merchantId;
}
