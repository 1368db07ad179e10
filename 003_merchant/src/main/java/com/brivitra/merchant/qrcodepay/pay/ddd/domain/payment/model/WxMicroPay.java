/*
 * Carries the data for a WeChat micro pay request: amount, WeChat access data, SpbillCreateIp and
 * an optional WebSocketId. Fields are set only by the two constructors and read through getters,
 * since the class has no setters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

/**
 * 微信刷卡支付数据
 */
public class WxMicroPay{
    private Money amount;
    private WeiXinAccess weiXinAccess;
    private SpbillCreateIp spbillCreateIp;
    private WebSocketId webSocketId;

    /**
     * With this constructor webSocketId stays null, so getWebSocketId returns null.
     */
    public WxMicroPay(Money amount, WeiXinAccess weiXinAccess, SpbillCreateIp spbillCreateIp) {
        this.amount = amount;
        this.weiXinAccess = weiXinAccess;
        this.spbillCreateIp = spbillCreateIp;
    }

    public Money getAmount() {
        return amount;
    }

    public WeiXinAccess getWeiXinAccess() {
        return weiXinAccess;
    }

    public SpbillCreateIp getSpbillCreateIp() {
        return spbillCreateIp;
    }

    public WebSocketId getWebSocketId() {
        return webSocketId;
    }

    /**
     * Sets all four fields; use this constructor when a WebSocketId is available, so
     * getWebSocketId returns it.
     */
    public WxMicroPay(Money amount, WeiXinAccess weiXinAccess, SpbillCreateIp spbillCreateIp, WebSocketId webSocketId) {
        this.amount = amount;
        this.weiXinAccess = weiXinAccess;
        this.spbillCreateIp = spbillCreateIp;
        this.webSocketId = webSocketId;
    }
}
