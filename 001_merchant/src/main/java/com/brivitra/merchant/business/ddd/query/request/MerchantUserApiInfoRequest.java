/*
 * Lombok query object carrying a merchant id and a store user id, both nullable.
 */
package com.brivitra.merchant.business.ddd.query.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes merchantId first, then storeUserId.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MerchantUserApiInfoRequest {
    /**
     * 商户Id
     */
    private Long merchantId;

    /**
     * 商户用户Id
     */
    private Long storeUserId;

}
