/*
 * Base for pay-type transactions that carry a callback URL, the calling machine's IP and a
 * WebSocket id alongside the order, channel, entry and amount. Subclasses read these values
 * through the getters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;

public abstract class AbstractStoredMicroPayTransaction extends AbstractPayTransaction {

    /**
     *  回调地址
     */
    protected CallBackUrl callbackUrl;

    /**
     *  调用接口的机器 Ip 地址
     */
    protected SpbillCreateIp spbillCreateIp;

    /**
     *  websocket id
     */
    protected WebSocketId webSocketId;

    /**
     *  时间戳(处理成字符串)
     */
    protected String timestampString;

    /**
     * Every instance is created as a payment: the type is fixed to PAY, and the caller cannot
     * choose it.
     */
    public AbstractStoredMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
                                             Money amount, CallBackUrl callbackUrl, SpbillCreateIp spbillCreateIp,
                                             WebSocketId webSocketId) {

        // Inherited fields are filled through the superclass setters, so any checks those setters
        // make apply here too.
        setType(Type.PAY);
        setPayOrderId(payOrderId);
        setPayChannelId(payChannelId);
        setPayEntry(payEntry);
        setAmount(amount);

        // The three own fields are stored as given, with no null check.
        this.callbackUrl = callbackUrl;
        this.spbillCreateIp = spbillCreateIp;
        this.webSocketId = webSocketId;

    }

    public CallBackUrl getCallbackUrl() {
        return callbackUrl;
    }

    public SpbillCreateIp getSpbillCreateIp() {
        return spbillCreateIp;
    }

    public WebSocketId getWebSocketId() {
        return webSocketId;
    }

    /**
     * Nothing in this class assigns timestampString, so this returns null unless a subclass sets
     * the protected field.
     */
    public String getTimestampString() {
        return timestampString;
    }

}
