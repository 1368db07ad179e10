/*
 * Records the external side of a payment: the payment order it belongs to, the third-party trade
 * number and an optional app id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;

/**
 * 第三方订单信息
 */
public class OrderPayThird extends Entity<OrderPayThirdId> {

    /** 支付订单ID */
    private PayOrderId payOrderId;

    /** 第三方订单号 */
    private OutTradeNo outTradeNo;

    /** 公众号或应用ID */
    private Appid appid;

    /**
     * The two-argument form leaves appid null, so getAppid returns null; neither constructor
     * assigns an identity.
     */
    public OrderPayThird(PayOrderId payOrderId, OutTradeNo outTradeNo) {
        this.payOrderId = payOrderId;
        this.outTradeNo = outTradeNo;
    }

    public PayOrderId getPayOrderId() {
        return payOrderId;
    }

    public OutTradeNo getOutTradeNo() {
        return outTradeNo;
    }

    public Appid getAppid() {
        return appid;
    }

    /**
     * Full form, used when the app id is known.
     */
    public OrderPayThird(PayOrderId payOrderId, OutTradeNo outTradeNo, Appid appid) {
        this.payOrderId = payOrderId;
        this.outTradeNo = outTradeNo;
        this.appid = appid;
    }
}
