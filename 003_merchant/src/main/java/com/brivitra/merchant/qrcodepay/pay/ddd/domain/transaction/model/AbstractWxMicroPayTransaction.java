/*
 * Holds a WeChat payment transaction typed as PAY: the base order fields, an optional callback
 * URL, the terminal IP, the WeiXinAccess user information, an optional WebSocket connection id and
 * a Prorata value. It also carries the parameters for starting payment (appid, nonce_str, sign,
 * signType, prepay_id, timestampString), which the constructors leave null for subclasses to fill
 * in.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Prorata;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;

/**
 * 会产生的微信支付统一支付交易领域类的编码规约
 *
 */
public abstract class AbstractWxMicroPayTransaction extends AbstractPayTransaction {

    //支付回调地址，可为空
    protected CallBackUrl callbackUrl;
    //终端ip
    protected SpbillCreateIp spbillCreateIp;
    //对于支付必须的用户信息
    protected WeiXinAccess weiXinAccess;
    //websocket连接id
    protected WebSocketId webSocketId;
    //分账、用户id
    protected Prorata prorata;

    //调起支付所需参数
    protected String appid;
    protected String nonce_str;
    protected String sign;
    protected String signType;
    protected String prepay_id;
    protected String timestampString;

    /**
     * Delegates with a null WebSocket id, so getWebSocketId returns null for transactions built
     * this way.
     */
    public AbstractWxMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
                                         Money amount, CallBackUrl callbackUrl, SpbillCreateIp spbillCreateIp, WeiXinAccess weiXinAccess) {
        this(payOrderId, payChannelId, payEntry, amount, callbackUrl, spbillCreateIp, weiXinAccess, null);
    }

    public AbstractWxMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
                                         Money amount, CallBackUrl callbackUrl, SpbillCreateIp spbillCreateIp, WeiXinAccess weiXinAccess, WebSocketId webSocketId) {
        // A null order id, channel, entry or amount throws NullPointerException, while the four
        // remaining arguments are stored unchecked.
        super.setType(Type.PAY);
        super.setPayOrderId(payOrderId);
        super.setPayChannelId(payChannelId);
        super.setPayEntry(payEntry);
        super.setAmount(amount);

        this.callbackUrl = callbackUrl;
        this.spbillCreateIp = spbillCreateIp;
        this.weiXinAccess = weiXinAccess;
        this.webSocketId = webSocketId;
    }

    public CallBackUrl getCallbackUrl() {
        return callbackUrl;
    }

    public SpbillCreateIp getSpbillCreateIp() {
        return spbillCreateIp;
    }

    public WeiXinAccess getWeiXinAccess() {
        return weiXinAccess;
    }

    public WebSocketId getWebSocketId() {
        return webSocketId;
    }

    /**
     * prorata is never assigned in this class, so it reads null until a subclass sets it.
     */
    public Prorata getProrata() {
        return prorata;
    }

    /**
     * This and the getters below return the payment-start parameters as stored; each is null until
     * a subclass assigns it.
     */
    public String getAppid() {
        return appid;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getTimestampString() {
        return timestampString;
    }
}
