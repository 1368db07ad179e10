/*
 * Pairs the id of the merchant that owns a store with a store name. Lombok's @Data skips the
 * getters and setters written out here and generates only equals, hashCode, toString and the
 * constructor.
 */
package com.brivitra.merchant.query.condition;

import lombok.Data;

@Data
public class StoreCityNameCondition {
    /**
     * 门店所属商户ID
     */
    private Long merchantUserId;
    /**
     * 门店名称
     */
    private String storeName;

    public Long getMerchantUserId() {
        return merchantUserId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setMerchantUserId(Long merchantUserId) {
        this.merchantUserId = merchantUserId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
