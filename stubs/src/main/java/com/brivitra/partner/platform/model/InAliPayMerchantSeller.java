// Stand-in for the maker's platform data library: a row of table in_ali_pay_merchant_seller.
package com.brivitra.partner.platform.model;

public class InAliPayMerchantSeller {

    private Long id;

    private String aliPid;

    private Long merchantId;

    private Long pMerchantId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAliPid() {
        return aliPid;
    }

    public void setAliPid(String aliPid) {
        this.aliPid = aliPid;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public Long getpMerchantId() {
        return pMerchantId;
    }

    public void setpMerchantId(Long pMerchantId) {
        this.pMerchantId = pMerchantId;
    }
}
