/*
 * Groups what a face-based payment carries: entry, terminal, amount, a face code and an openid.
 * Values are fixed by the constructor, and Lombok adds getters only.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import lombok.Getter;

@Getter
public class FacePay {
    private PayEntry payEntry;
    /**
     * This PayTerminal type is imported from the order-query dal.dto package.
     */
    private PayTerminal payTerminal;
    private Money amount;
    private String faceCode;
    private String openid;

    public FacePay(PayEntry payEntry, PayTerminal payTerminal, Money amount, String faceCode, String openid) {
        this.payEntry = payEntry;
        this.payTerminal = payTerminal;
        this.amount = amount;
        this.faceCode = faceCode;
        this.openid = openid;
    }
}
