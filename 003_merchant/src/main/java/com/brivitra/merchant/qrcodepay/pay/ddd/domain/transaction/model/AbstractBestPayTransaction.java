/*
 * Abstract base for PAY transactions built around a BestPayConfig. The constructor sets the shared
 * base fields plus the callback URL, WebSocket id, client IP and config. The prorata, timestamp
 * and return code and data fields start null and can only be filled by subclasses. Getters hand
 * back each field exactly as stored.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.config.BestPayConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Prorata;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;

public abstract class AbstractBestPayTransaction extends AbstractPayTransaction {

    protected CallBackUrl callbackUrl;

    protected WebSocketId webSocketId;

    protected SpbillCreateIp spbillCreateIp;

    /**
     * Not set by the constructor, so it stays null unless a subclass assigns it, and getProrata
     * can return null.
     */
    protected Prorata prorata;

    /**
     * 时间戳
     */
    protected String timestampString;

    /**
     * 翼支付返回结果代码
     */
    protected String returnCode;

    /**
     * 翼支付返回消息对象
     */
    protected String returnData;

    /**
     * 翼支付必要参数对象
     */
    protected BestPayConfig bestPayConfig;

    /**
     * Stores the four channel objects as given, with no null checks. The timestampString,
     * returnCode and returnData fields are left null here and must be filled by a subclass before
     * their getters return anything useful.
     */
    public AbstractBestPayTransaction(PayOrderId payOrderId,
                                      PayChannelId payChannelId,
                                      PayEntry payEntry,
                                      Money amount,
                                      CallBackUrl callbackUrl,
                                      SpbillCreateIp spbillCreateIp,
                                      WebSocketId webSocketId,
                                      BestPayConfig bestPayConfig) {
        setType(PayTransaction.Type.PAY);
        setPayOrderId(payOrderId);
        setPayChannelId(payChannelId);
        setPayEntry(payEntry);
        setAmount(amount);
        this.callbackUrl = callbackUrl;
        this.webSocketId = webSocketId;
        this.spbillCreateIp = spbillCreateIp;
        this.bestPayConfig = bestPayConfig;
    }

    public CallBackUrl getCallbackUrl() {
        return callbackUrl;
    }

    public WebSocketId getWebSocketId() {
        return webSocketId;
    }

    public SpbillCreateIp getSpbillCreateIp() {
        return spbillCreateIp;
    }

    public Prorata getProrata() {
        return prorata;
    }

    /**
     * Returns null until a subclass has set timestampString; the same holds for getReturnCode and
     * getReturnData.
     */
    public String getTimestampString() {
        return timestampString;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnData() {
        return returnData;
    }

    public BestPayConfig getBestPayConfig() {
        return bestPayConfig;
    }
}
