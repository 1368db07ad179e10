/*
 * Carries the input of a WeChat scan payment. Every one of the four constructors sets payTerminal,
 * weiXinAccess, payEntry and spbillCreateIp. Which of amount, webSocketId and note are set depends
 * on the constructor chosen. Only getters exist, so a field left out at construction stays null
 * for the life of the object.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;
import lombok.Getter;

/**
 * 扫一扫支付
 */
@Getter
public class WxMicroPayCommand {
    private PayTerminal payTerminal;
    private Money amount;
    private WeiXinAccess weiXinAccess;
    private PayEntry payEntry;
    private SpbillCreateIp spbillCreateIp;
    private WebSocketId webSocketId;
    private String note;

    /**
     * Sets webSocketId but neither amount nor note, so getAmount and getNote return null.
     */
    public WxMicroPayCommand(PayTerminal payTerminal, WeiXinAccess weiXinAccess, PayEntry payEntry, SpbillCreateIp spbillCreateIp, WebSocketId webSocketId) {
        this.payTerminal = payTerminal;
        this.weiXinAccess = weiXinAccess;
        this.payEntry = payEntry;
        this.spbillCreateIp = spbillCreateIp;
        this.webSocketId = webSocketId;
    }

    /**
     * Sets amount and note but not webSocketId, so getWebSocketId returns null.
     */
    public WxMicroPayCommand(PayTerminal payTerminal, Money amount, WeiXinAccess weiXinAccess, PayEntry payEntry, SpbillCreateIp spbillCreateIp,String note) {
        this.payTerminal = payTerminal;
        this.amount = amount;
        this.weiXinAccess = weiXinAccess;
        this.payEntry = payEntry;
        this.spbillCreateIp = spbillCreateIp;
        this.note = note;
    }

    /**
     * Minimal form: amount, webSocketId and note all remain null.
     */
    public WxMicroPayCommand(PayTerminal payTerminal, WeiXinAccess weiXinAccess, PayEntry payEntry, SpbillCreateIp spbillCreateIp) {
        this.payTerminal = payTerminal;
        this.weiXinAccess = weiXinAccess;
        this.payEntry = payEntry;
        this.spbillCreateIp = spbillCreateIp;
    }

    /**
     * The only constructor that sets all seven fields.
     */
    public WxMicroPayCommand(PayTerminal payTerminal, Money amount, WeiXinAccess weiXinAccess, PayEntry payEntry, SpbillCreateIp spbillCreateIp, WebSocketId webSocketId,String note) {
        this.payTerminal = payTerminal;
        this.amount = amount;
        this.weiXinAccess = weiXinAccess;
        this.payEntry = payEntry;
        this.spbillCreateIp = spbillCreateIp;
        this.webSocketId = webSocketId;
        this.note = note;
    }
}
