/*
 * Mutable Lombok query object that pairs a store code with a merchant id.
 */
package com.brivitra.merchant.business.ddd.query.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes storeCode first, then merchantId, following field order.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FromMerchantIdAndStoreNoRequest {

    /**
     * 门店编号
     */
    private String storeCode;

    /**
     * 商户id
     */
    private Long merchantId;
}
