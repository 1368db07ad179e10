/*
 * Entity holding a pay order's callback URL, an optional redirect URL and a push status byte;
 * every constructor chains to the four-argument one, and only the status can change afterward.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;

/**
 * 订单支付结果的回调与跳转地址；status 0 表示已推送（回调成功），新记录为 1。
 */
public class OrderReturnBack extends Entity<OrderReturnBackId> {

    private PayOrderId payOrderId;

    private CallBackUrl callbackUrl;

    private RedirectBackUrl redirectBackUrl;

    private Byte status;

    /**
     * Leaves the redirect URL null and sets status 1, the value the class doc gives new records.
     */
    public OrderReturnBack(PayOrderId payOrderId, CallBackUrl callbackUrl) {
        this(payOrderId, callbackUrl, null, (byte) 1);
    }

    public OrderReturnBack(PayOrderId payOrderId, CallBackUrl callbackUrl, RedirectBackUrl redirectBackUrl) {
        this(payOrderId, callbackUrl, redirectBackUrl, (byte) 1);
    }

    /**
     * Takes a boxed Byte, so a caller may pass a null status; no redirect URL is stored.
     */
    public OrderReturnBack(PayOrderId payOrderId, CallBackUrl callbackUrl, Byte status) {
        this(payOrderId, callbackUrl, null, status);
    }

    /**
     * Sets no entity id, unlike WXPayGoodsTag, whose constructor calls setId.
     */
    public OrderReturnBack(PayOrderId payOrderId, CallBackUrl callbackUrl, RedirectBackUrl redirectBackUrl, Byte status) {
        this.payOrderId = payOrderId;
        this.callbackUrl = callbackUrl;
        this.redirectBackUrl = redirectBackUrl;
        this.status = status;
    }

    public PayOrderId getPayOrderId() {
        return payOrderId;
    }

    public CallBackUrl getCallbackUrl() {
        return callbackUrl;
    }

    public RedirectBackUrl getRedirectBackUrl() {
        return redirectBackUrl;
    }

    public Byte getStatus() {
        return status;
    }

    /**
     * The only mutator; per the class doc, writing 0 marks the callback as pushed.
     */
    public void setStatus(Byte status) {
        this.status = status;
    }
}
