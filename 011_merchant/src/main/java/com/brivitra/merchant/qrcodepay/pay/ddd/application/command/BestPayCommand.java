/*
 * Gathers the inputs for starting a BestPay payment: terminal, amount, entry, client IP and note.
 * A websocket id and an openId are optional extras. The four constructors always set the five core
 * fields and differ only in which extras they fill, so any extra left out stays null. Lombok
 * supplies accessors, an empty constructor and value-based equality.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class BestPayCommand {

    private PayTerminal payTerminal;

    private Money amount;

    private PayEntry payEntry;

    private SpbillCreateIp spbillCreateIp;

    private String note;

    private WebSocketId webSocketId;

    private String openId;

    /**
     * Base form; webSocketId and openId stay null.
     */
    public BestPayCommand(PayTerminal payTerminal, Money amount, PayEntry payEntry, SpbillCreateIp spbillCreateIp, String note) {
        this.payTerminal = payTerminal;
        this.amount = amount;
        this.payEntry = payEntry;
        this.spbillCreateIp = spbillCreateIp;
        this.note = note;
    }

    /**
     * Leaves openId null.
     */
    public BestPayCommand(PayTerminal payTerminal, Money amount, PayEntry payEntry, SpbillCreateIp spbillCreateIp, String note, WebSocketId webSocketId) {
        this.payTerminal = payTerminal;
        this.amount = amount;
        this.payEntry = payEntry;
        this.spbillCreateIp = spbillCreateIp;
        this.note = note;
        this.webSocketId = webSocketId;
    }

    /**
     * The only constructor that fills every field.
     */
    public BestPayCommand(PayTerminal payTerminal, Money amount, PayEntry payEntry, SpbillCreateIp spbillCreateIp, String note, WebSocketId webSocketId, String openId) {
        this.payTerminal = payTerminal;
        this.amount = amount;
        this.payEntry = payEntry;
        this.spbillCreateIp = spbillCreateIp;
        this.note = note;
        this.webSocketId = webSocketId;
        this.openId = openId;
    }

    /**
     * Leaves webSocketId null. A call that passes a literal null as the sixth argument matches
     * both this overload and the WebSocketId one, so it does not compile without a cast.
     */
    public BestPayCommand(PayTerminal payTerminal, Money amount, PayEntry payEntry, SpbillCreateIp spbillCreateIp, String note, String openId) {
        this.payTerminal = payTerminal;
        this.amount = amount;
        this.payEntry = payEntry;
        this.spbillCreateIp = spbillCreateIp;
        this.note = note;
        this.openId = openId;
    }
}
