/*
 * Holds a unified-order payment typed as PAY: besides the base order fields it keeps the payer id,
 * the sub app id and sub open id for native WeChat payment, the terminal IP and an optional
 * callback URL. payInfo, the link that launches the payment plugin, is not set at construction and
 * is filled in later through setPayInfo.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

public abstract class AbstractUnifiedTransaction extends AbstractPayTransaction {

    //支付人ID，原生支付人ID，如openId
    protected String payerId;

    //微信原生支付用参数
    protected String subAppid;
    protected String subOpenId;

    // 终端IP
    protected String spbillCreateIp;
    //要唤起支付插件的链接
    private String payInfo;
    //支付回调地址，可为空
    private CallBackUrl callBackUrl;

    /**
     * Only order id, channel, entry and amount are null-checked; the callback URL and the four
     * string parameters are stored as given and may be null.
     */
    public AbstractUnifiedTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
                                      Money amount, CallBackUrl callBackUrl, String payerId, String subAppid, String subOpenId, String spbillCreateIp) {

        super.setType(Type.PAY);
        super.setPayOrderId(payOrderId);
        super.setPayChannelId(payChannelId);
        super.setPayEntry(payEntry);
        super.setAmount(amount);

        this.callBackUrl = callBackUrl;
        this.payerId = payerId;
        this.subAppid = subAppid;
        this.subOpenId = subOpenId;
        this.spbillCreateIp = spbillCreateIp;
    }

    public String getPayerId() {
        return payerId;
    }

    public String getSubAppid() {
        return subAppid;
    }

    public String getSubOpenId() {
        return subOpenId;
    }

    public String getSpbillCreateIp() {
        return spbillCreateIp;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public CallBackUrl getCallBackUrl() {
        return callBackUrl;
    }

    /**
     * The only writer of payInfo; it is null until this is called.
     */
    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
