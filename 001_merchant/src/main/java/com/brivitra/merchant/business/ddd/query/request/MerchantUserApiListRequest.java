/*
 * Lombok query object with a merchant id and a numeric (Long) store id.
 */
package com.brivitra.merchant.business.ddd.query.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes merchantId first, then apiStoreId.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MerchantUserApiListRequest {
    /**
     * 商户id
     */
    private Long merchantId;

    /**
     * 经销商门店id
     */
    private Long apiStoreId;
}
