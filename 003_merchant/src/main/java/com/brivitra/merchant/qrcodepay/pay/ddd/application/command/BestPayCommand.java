/*
 * Getter-only command for a BestPay collection, carrying terminal, amount, channel, client IP and
 * note. The second constructor also records a WebSocket connection id. Without setters, the fields
 * keep their constructor values.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import lombok.Getter;

/**
 * 翼支付收款命令
 */
@Getter
public class BestPayCommand {

    /**
     * 支付终端
     */
    private PayTerminal payTerminal;

    /**
     * 实收金额
     */
    private Money amount;

    /**
     * 支付渠道
     */
    private PayEntry payEntry;

    /**
     * 用户ip
     */
    private SpbillCreateIp spbillCreateIp;

    /**
     * 备注(非渠道支付参数)
     */
    private String note;

    /**
     * webSocket连接id
     */
    private WebSocketId webSocketId;

    /**
     * webSocketId stays null with this constructor.
     */
    public BestPayCommand(PayTerminal payTerminal, Money amount, PayEntry payEntry, SpbillCreateIp spbillCreateIp, String note) {
        this.payTerminal = payTerminal;
        this.amount = amount;
        this.payEntry = payEntry;
        this.spbillCreateIp = spbillCreateIp;
        this.note = note;
    }

    /**
     * Here webSocketId is the last parameter, after note. AliMicroPayCommand puts it before note,
     * so check the order when moving calls between the two.
     */
    public BestPayCommand(PayTerminal payTerminal, Money amount, PayEntry payEntry, SpbillCreateIp spbillCreateIp, String note, WebSocketId webSocketId) {
        this.payTerminal = payTerminal;
        this.amount = amount;
        this.payEntry = payEntry;
        this.spbillCreateIp = spbillCreateIp;
        this.note = note;
        this.webSocketId = webSocketId;
    }
}
