/*
 * Pairs two Byte flags, sign status and pay permission; @Data adds accessors, and the declared
 * constructor is the only one.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.dto;

import lombok.Data;

@Data
public class AliAuthMerchantSignInfoDTO {

    private Byte signStatus;

    private Byte isCanPay;

    public AliAuthMerchantSignInfoDTO(Byte signStatus, Byte isCanPay) {
        this.signStatus = signStatus;
        this.isCanPay = isCanPay;
    }
}
