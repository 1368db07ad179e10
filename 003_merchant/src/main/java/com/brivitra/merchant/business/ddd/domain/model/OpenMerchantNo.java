/*
 * Entity pairing a merchant number with an outer merchant number under an open organization id.
 * Only getters are defined, so the three fields cannot change after construction. One constructor
 * also sets the entity id, and the other leaves it unset.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;

public class OpenMerchantNo extends Entity<OpenMerchantNoId> {

    private String      merchantNo;
    private String      outMerchantNo;
    private OpenOrgId   openOrgId;

    public OpenMerchantNo(OpenMerchantNoId openMerchantNoId, String merchantNo, String outMerchantNo, OpenOrgId openOrgId) {
        setId(openMerchantNoId);
        this.merchantNo = merchantNo;
        this.outMerchantNo = outMerchantNo;
        this.openOrgId = openOrgId;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getOutMerchantNo() {
        return outMerchantNo;
    }

    public OpenOrgId getOpenOrgId() {
        return openOrgId;
    }

    public OpenMerchantNo(String merchantNo, String outMerchantNo, OpenOrgId openOrgId) {
        this.merchantNo = merchantNo;
        this.outMerchantNo = outMerchantNo;
        this.openOrgId = openOrgId;
    }
}
