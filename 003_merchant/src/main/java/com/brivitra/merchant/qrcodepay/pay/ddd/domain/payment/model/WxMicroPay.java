package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

/**
 * 微信刷卡支付数据
 */
public class WxMicroPay{
    private Money amount;
    private WeiXinAccess weiXinAccess;
    private SpbillCreateIp spbillCreateIp;
    private WebSocketId webScoketId;

    /**
     * With this constructor webScoketId stays null, so getWebScoketId returns null.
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

    public WebSocketId getWebScoketId() {
        return webScoketId;
    }

    /**
     * Same as the three-argument form, but also sets the web socket id.
     */
    public WxMicroPay(Money amount, WeiXinAccess weiXinAccess, SpbillCreateIp spbillCreateIp, WebSocketId webScoketId) {
        this.amount = amount;
        this.weiXinAccess = weiXinAccess;
        this.spbillCreateIp = spbillCreateIp;
        this.webScoketId = webScoketId;
    }
}
