/*
 * Read-only request for a fund-authorisation payment that holds a BigDecimal amount, a PayOrderId
 * and a webSocketId, all fixed by the constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import java.math.BigDecimal;

public class AliPayFundAuthPay {

    private BigDecimal orderAmount;
    private PayOrderId orderId;
    /**
     * Kept as a plain String, unlike the WebSocketId type that AliMicroPay and BestPay use.
     */
    private String webSocketId;

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public PayOrderId getOrderId() {
        return orderId;
    }

    public String getWebSocketId() {
        return webSocketId;
    }

    public AliPayFundAuthPay(BigDecimal orderAmount, PayOrderId orderId, String webSocketId) {
        this.orderAmount = orderAmount;
        this.orderId = orderId;
        this.webSocketId = webSocketId;
    }
}
