/*
 * Bundles a payment request: terminal, amount, access data, entry, client IP, an optional
 * websocket id and a merchant note. There are no setters, so each of the four populating
 * constructors fixes a different subset of fields and leaves the others null. Consumers must
 * therefore tolerate a null amount, webSocketId or note, depending on which constructor built the
 * instance.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.WeiXinAccess;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;

/**
 * 微信刷卡支付待处理Command
 *
 */
public class WxMicroPayCommand {

    private PayTerminal payTerminal;

    private Money amount;

    private WeiXinAccess weiXinAccess;

    private PayEntry payEntry;

    private SpbillCreateIp spbillCreateIp;

    /**
     * websocket唯一标识
     */
    private WebSocketId webSocketId;

    /**
     * 商家备注
     */
    private String note;

    /**
     * Sets no amount or note, so getAmount and getNote return null, while webSocketId is kept.
     */
    public WxMicroPayCommand(PayTerminal payTerminal, WeiXinAccess weiXinAccess, PayEntry payEntry, SpbillCreateIp spbillCreateIp, WebSocketId webSocketId) {
        this.payTerminal = payTerminal;
        this.weiXinAccess = weiXinAccess;
        this.payEntry = payEntry;
        this.spbillCreateIp = spbillCreateIp;
        this.webSocketId = webSocketId;
    }

    /**
     * Money comes second in the parameter list here, and webSocketId is left null.
     */
    public WxMicroPayCommand(PayTerminal payTerminal, Money money, WeiXinAccess weiXinAccess, PayEntry payEntry, SpbillCreateIp spbillCreateIp, String note) {
        this.payTerminal = payTerminal;
        this.amount = money;
        this.weiXinAccess = weiXinAccess;
        this.payEntry = payEntry;
        this.spbillCreateIp = spbillCreateIp;
        this.note = note;
    }

    /**
     * Minimal form; amount, webSocketId and note all remain null.
     */
    public WxMicroPayCommand(PayTerminal payTerminal, WeiXinAccess weiXinAccess, PayEntry payEntry, SpbillCreateIp spbillCreateIp) {
        this.payTerminal = payTerminal;
        this.weiXinAccess = weiXinAccess;
        this.payEntry = payEntry;
        this.spbillCreateIp = spbillCreateIp;
    }

    public PayTerminal getPayTerminal() {
        return payTerminal;
    }

    public Money getAmount() {
        return amount;
    }

    public WeiXinAccess getWeiXinAccess() {
        return weiXinAccess;
    }

    public PayEntry getPayEntry() {
        return payEntry;
    }

    public SpbillCreateIp getSpbillCreateIp() {
        return spbillCreateIp;
    }

    public WebSocketId getWebSocketId() {
        return webSocketId;
    }

    public String getNote() {
        return note;
    }

    /**
     * The only constructor that sets all seven fields; arguments are stored unchecked, nulls
     * included.
     */
    public WxMicroPayCommand(PayTerminal payTerminal, Money amount, WeiXinAccess weiXinAccess, PayEntry payEntry, SpbillCreateIp spbillCreateIp, WebSocketId webSocketId, String note) {
        this.payTerminal = payTerminal;
        this.amount = amount;
        this.weiXinAccess = weiXinAccess;
        this.payEntry = payEntry;
        this.spbillCreateIp = spbillCreateIp;
        this.webSocketId = webSocketId;
        this.note = note;
    }

    /**
     * All seven fields stay null, with no setter to fill them afterwards.
     */
    public WxMicroPayCommand() {
    }
}
