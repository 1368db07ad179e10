// Stand-in for the maker's platform data library: a row of table in_bestpay_mch_config.
package com.brivitra.partner.platform.model;

public class InBestpayMchConfig {

    private Long id;

    private String accessCode;

    private String bestpayParentMerchantId;

    private String certLocalPath;

    private String certName;

    private String certPassword;

    private String dataKey;

    private String dealKey;

    private String institutionCode;

    private String institutionType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public String getBestpayParentMerchantId() {
        return bestpayParentMerchantId;
    }

    public void setBestpayParentMerchantId(String bestpayParentMerchantId) {
        this.bestpayParentMerchantId = bestpayParentMerchantId;
    }

    public String getCertLocalPath() {
        return certLocalPath;
    }

    public void setCertLocalPath(String certLocalPath) {
        this.certLocalPath = certLocalPath;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getCertPassword() {
        return certPassword;
    }

    public void setCertPassword(String certPassword) {
        this.certPassword = certPassword;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getDealKey() {
        return dealKey;
    }

    public void setDealKey(String dealKey) {
        this.dealKey = dealKey;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public String getInstitutionType() {
        return institutionType;
    }

    public void setInstitutionType(String institutionType) {
        this.institutionType = institutionType;
    }
}
