/*
 * Carries a merchant id and store number as the filter object for
 * selectMerchantUserByMerchantIdAndStoreNo.
 */
package com.brivitra.merchant.openapp.ddd.domain.model;

import lombok.Data;

@Data
public class MerchantUserVo {
    private Long merchantId;
    private String storeNo;
}
