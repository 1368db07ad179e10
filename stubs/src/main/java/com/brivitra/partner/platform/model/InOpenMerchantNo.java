// Stand-in for the maker's platform data library: a row of table in_open_merchant_no.
package com.brivitra.partner.platform.model;

public class InOpenMerchantNo {

    private Long id;

    private String merchantNo;

    private Long openOrgId;

    private String outMerchantNo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public Long getOpenOrgId() {
        return openOrgId;
    }

    public void setOpenOrgId(Long openOrgId) {
        this.openOrgId = openOrgId;
    }

    public String getOutMerchantNo() {
        return outMerchantNo;
    }

    public void setOutMerchantNo(String outMerchantNo) {
        this.outMerchantNo = outMerchantNo;
    }
}
