/*
 * Holds the three inputs of a unified order, namely the entry, the amount and the payer's openId.
 * They are set once in the constructor and exposed only through getters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.domain.shared.model.PayEntry;

/**
 * 统一下单
 */
public class UnifiedPay {

    private PayEntry payEntry; //支付方式(微信/支付宝)
    private Money amount; //支付金额(分)
    private String openId; //用户在商户appid下的唯一标识

    public UnifiedPay(PayEntry payEntry, Money amount, String openId) {
        this.payEntry = payEntry;
        this.amount = amount;
        this.openId = openId;
    }

    public PayEntry getPayEntry() {
        return payEntry;
    }

    public Money getAmount() {
        return amount;
    }

    public String getOpenId() {
        return openId;
    }

}
