/*
 * Carries a merchant application: appid, outMerchantNo and orgId, along with merchant name,
 * contact details, address and a returnUrl, all as strings.
 */
package com.brivitra.merchant.business.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MerchantApplyCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private String appid;
    private String contactName;
    private String email;
    private String merchantName;
    private String mobilePhone;
    private String orgId;
    private String outMerchantNo;
    private String returnUrl;

    /**
     * All nine arguments are Strings in the order appid, outMerchantNo, orgId, merchantName,
     * mobilePhone, contactName, email, address, returnUrl. That order differs from the field
     * order, and swapping two arguments raises no compile error.
     */
    public MerchantApplyCommand(String appid, String outMerchantNo, String orgId, String merchantName, String mobilePhone, String contactName, String email, String address, String returnUrl) {
        this.appid = appid;
        this.outMerchantNo = outMerchantNo;
        this.orgId = orgId;
        this.merchantName = merchantName;
        this.mobilePhone = mobilePhone;
        this.contactName = contactName;
        this.email = email;
        this.address = address;
        this.returnUrl = returnUrl;
    }
}
