/*
 * Read-only input for a micro-pay request, holding a Money amount, an AliUserId and a WebSocketId.
 * The constructor sets all three once, and there are no setters and no null checks.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

public class AliMicroPay {

    private Money amount;
    private AliUserId aliUserId;
    private WebSocketId webSocketId;

    public Money getAmount() {
        return amount;
    }

    public AliUserId getAliUserId() {
        return aliUserId;
    }

    public WebSocketId getWebSocketId() {
        return webSocketId;
    }

    public AliMicroPay(Money amount, AliUserId aliUserId, WebSocketId webSocketId) {
        this.amount = amount;
        this.aliUserId = aliUserId;
        this.webSocketId = webSocketId;
    }
}
