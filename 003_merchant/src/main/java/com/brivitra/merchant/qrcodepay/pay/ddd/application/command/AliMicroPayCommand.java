/*
 * Getter-only command for an Alipay-side collection. Its three constructors differ only in which
 * optional fields they set, and any field a constructor skips stays null. With no setters, values
 * are fixed once the object is built.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import lombok.Getter;

/**
 * 阿里收款命令
 */
@Getter
public class AliMicroPayCommand {

    /**
     * 支付终端
     */
    private PayTerminal payTerminal;

    /**
     * 实收金额
     */
    private Money amount;

    /**
     * 付款人用户id
     */
    private AliUserId aliUserId;

    /**
     * 支付渠道
     */
    private PayEntry payEntry;

    /**
     * webSocket连接id
     */
    private WebSocketId webSocketId;

    /**
     * 备注(非渠道支付参数)
     */
    private String note;

    /**
     * Leaves amount and webSocketId null, so code reading this command must handle a missing
     * amount.
     */
    public AliMicroPayCommand(PayTerminal payTerminal, AliUserId aliUserId, PayEntry payEntry, String note) {
        this.payTerminal = payTerminal;
        this.aliUserId = aliUserId;
        this.payEntry = payEntry;
        this.note = note;
    }

    /**
     * Sets everything except webSocketId, which stays null.
     */
    public AliMicroPayCommand(PayTerminal payTerminal, Money amount, AliUserId aliUserId, PayEntry payEntry, String note) {
        this.payTerminal = payTerminal;
        this.amount = amount;
        this.aliUserId = aliUserId;
        this.payEntry = payEntry;
        this.note = note;
    }

    /**
     * Only constructor that fills every field, including the WebSocket connection id.
     */
    public AliMicroPayCommand(PayTerminal payTerminal, Money amount, AliUserId aliUserId, PayEntry payEntry, WebSocketId webSocketId, String note) {
        this.payTerminal = payTerminal;
        this.amount = amount;
        this.aliUserId = aliUserId;
        this.payEntry = payEntry;
        this.webSocketId = webSocketId;
        this.note = note;
    }
}
