// Stand-in for the maker's platform data library: a row of table in_ali_merchant_store.
package com.brivitra.partner.platform.model;

public class InAliMerchantStore {

    private Long id;

    private String aliStoreId;

    private Long merchantId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAliStoreId() {
        return aliStoreId;
    }

    public void setAliStoreId(String aliStoreId) {
        this.aliStoreId = aliStoreId;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }
}
