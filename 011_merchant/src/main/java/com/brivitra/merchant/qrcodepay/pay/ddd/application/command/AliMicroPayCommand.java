/*
 * Carries the inputs of a micro payment (terminal, amount, payer AliUserId, entry, WebSocketId,
 * note) as a plain mutable holder with no checks or defaults. Callers fill it either through one
 * of three argument constructors or through the no-argument constructor plus setters. Getters
 * return exactly what was stored, so any field a caller never set comes back null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AliUserId;

public class AliMicroPayCommand {

    private PayTerminal payTerminal;
    private Money amount;
    private AliUserId aliUserId;
    private PayEntry payEntry;
    private WebSocketId webSocketId;
    private String note;

    /**
     * Leaves amount and webSocketId null, so code that calls getAmount must cope with a missing
     * amount when this form is used.
     */
    public AliMicroPayCommand(PayTerminal payTerminal, AliUserId aliUserId, PayEntry payEntry, String note) {
        this.payTerminal = payTerminal;
        this.aliUserId = aliUserId;
        this.payEntry = payEntry;
        this.note = note;
    }

    /**
     * Same as the four-argument form plus amount; webSocketId stays null until setWebSocketId is
     * called.
     */
    public AliMicroPayCommand(PayTerminal payTerminal, Money amount, AliUserId aliUserId, PayEntry payEntry, String note) {
        this.payTerminal = payTerminal;
        this.amount = amount;
        this.aliUserId = aliUserId;
        this.payEntry = payEntry;
        this.note = note;
    }

    public PayTerminal getPayTerminal() {
        return payTerminal;
    }

    public Money getAmount() {
        return amount;
    }

    public AliUserId getAliUserId() {
        return aliUserId;
    }

    public PayEntry getPayEntry() {
        return payEntry;
    }

    /**
     * Returns null unless the six-argument constructor or setWebSocketId supplied a value.
     */
    public WebSocketId getWebSocketId() {
        return webSocketId;
    }

    public String getNote() {
        return note;
    }

    /**
     * The only constructor that fills every field.
     */
    public AliMicroPayCommand(PayTerminal payTerminal, Money amount, AliUserId aliUserId, PayEntry payEntry, WebSocketId webSocketId, String note) {
        this.payTerminal = payTerminal;
        this.amount = amount;
        this.aliUserId = aliUserId;
        this.payEntry = payEntry;
        this.webSocketId = webSocketId;
        this.note = note;
    }

    /**
     * Starts with all fields null, for filling one field at a time through the setters.
     */
    public AliMicroPayCommand() {
    }

    public void setPayTerminal(PayTerminal payTerminal) {
        this.payTerminal = payTerminal;
    }

    public void setAmount(Money amount) {
        this.amount = amount;
    }

    public void setAliUserId(AliUserId aliUserId) {
        this.aliUserId = aliUserId;
    }

    public void setPayEntry(PayEntry payEntry) {
        this.payEntry = payEntry;
    }

    public void setWebSocketId(WebSocketId webSocketId) {
        this.webSocketId = webSocketId;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
