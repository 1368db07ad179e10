// Stand-in for the maker's platform data library: a row of table in_sign_best_merchant.
package com.brivitra.partner.platform.model;

public class InSignBestMerchant {

    private Long id;

    private Long mchConfigId;

    private Integer signMode;

    private String subMerchant;

    private String version;

    private Long merchantId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMchConfigId() {
        return mchConfigId;
    }

    public void setMchConfigId(Long mchConfigId) {
        this.mchConfigId = mchConfigId;
    }

    public Integer getSignMode() {
        return signMode;
    }

    public void setSignMode(Integer signMode) {
        this.signMode = signMode;
    }

    public String getSubMerchant() {
        return subMerchant;
    }

    public void setSubMerchant(String subMerchant) {
        this.subMerchant = subMerchant;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }
}
