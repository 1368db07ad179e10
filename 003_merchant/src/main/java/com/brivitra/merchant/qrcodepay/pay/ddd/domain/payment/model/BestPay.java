/*
 * Payment request holding a Money amount, a SpbillCreateIp, a free-text note and an optional
 * WebSocketId. Only the constructors assign these fields, and the getters return them unchanged.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

public class BestPay {

    private Money amount;
    private SpbillCreateIp spbillCreateIp;
    private String note;
    private WebSocketId webSocketId;

    /**
     * Leaves webSocketId null, so getWebSocketId returns null for objects built through this
     * three-argument constructor.
     */
    public BestPay(Money amount, SpbillCreateIp spbillCreateIp, String note) {
        this.amount = amount;
        this.spbillCreateIp = spbillCreateIp;
        this.note = note;
    }

    public Money getAmount() {
        return amount;
    }

    public SpbillCreateIp getSpbillCreateIp() {
        return spbillCreateIp;
    }

    public String getNote() {
        return note;
    }

    public WebSocketId getWebSocketId() {
        return webSocketId;
    }

    public BestPay(Money amount, SpbillCreateIp spbillCreateIp, String note, WebSocketId webSocketId) {
        this.amount = amount;
        this.spbillCreateIp = spbillCreateIp;
        this.note = note;
        this.webSocketId = webSocketId;
    }
}
