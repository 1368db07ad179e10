/*
 * Holds a direct merchant's signing parameters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 兴业直连商户的签约参数：商户号、合作方与密钥
 */
@Data
@NoArgsConstructor
public class XingYeDirectSign {
    private String mch_id;

    private String partner;

    private String key;

    /**
     * Stores the merchant number's String.valueOf text, so 12345L becomes "12345", while a null
     * stays null rather than "null".
     */
    public XingYeDirectSign(Object mchId, String partner, String key) {
        this.mch_id = mchId == null ? null : String.valueOf(mchId);
        this.partner = partner;
        this.key = key;
    }
}
