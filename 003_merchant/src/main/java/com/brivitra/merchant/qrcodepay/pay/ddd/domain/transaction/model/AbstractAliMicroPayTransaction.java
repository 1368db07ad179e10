/*
 * Holds the shared state of an Alipay payment transaction: the base order fields, a callback URL,
 * an Alipay user id, an optional WebSocket connection id, a Prorata value and a trade number. Both
 * constructors end in the same body, which marks the transaction as PAY and sends order id,
 * channel, entry and amount through the base class's null-checking setters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Prorata;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;

/**
 * 会产生的支付宝支付统一支付交易领域类的编码规约
 *
 */
public abstract class AbstractAliMicroPayTransaction extends AbstractPayTransaction {

    //支付回调地址，可为空
    protected CallBackUrl callbackUrl;
    //支付宝用户id
    protected AliUserId aliUserId;
    //websocket连接id
    protected WebSocketId webSocketId;
    //分账、用户id
    protected Prorata prorata;
    // 支付宝交易号
    protected String tradeNo;

    /**
     * Delegates to the full constructor with a null WebSocket id, so getWebSocketId returns null
     * for transactions built this way.
     */
    public AbstractAliMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
                                          Money amount, CallBackUrl callbackUrl, AliUserId aliUserId) {
        this(payOrderId, payChannelId, payEntry, amount,callbackUrl, aliUserId, null);
    }

    public AbstractAliMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
                                          Money amount, CallBackUrl callbackUrl, AliUserId aliUserId, WebSocketId webSocketId) {
        // A null order id, channel, entry or amount throws NullPointerException here, while
        // callbackUrl, aliUserId and webSocketId are stored without checks and may be null.
        super.setType(Type.PAY);
        super.setPayOrderId(payOrderId);
        super.setPayChannelId(payChannelId);
        super.setPayEntry(payEntry);
        super.setAmount(amount);

        this.callbackUrl = callbackUrl;
        this.aliUserId = aliUserId;
        this.webSocketId = webSocketId;
    }

    public CallBackUrl getCallbackUrl() {
        return callbackUrl;
    }

    public AliUserId getAliUserId() {
        return aliUserId;
    }

    public WebSocketId getWebSocketId() {
        return webSocketId;
    }

    /**
     * Neither constructor assigns prorata or tradeNo, so this and getTradeNo return null until a
     * subclass sets those protected fields.
     */
    public Prorata getProrata() {
        return prorata;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
