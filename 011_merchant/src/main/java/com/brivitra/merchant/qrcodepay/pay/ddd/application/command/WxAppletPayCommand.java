/*
 * Carries a pre-order request as typed value objects plus two raw Long user ids. Only getters
 * exist, so nothing can change after construction. The constructor a caller picks decides which
 * fields are set, and the rest stay null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.OpenId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;

/**
 * Function: 小程序预下单Command
 *
 */
public class WxAppletPayCommand {

    /**
     * 支付金额
     */
    private Money amount;

    /**
     * 用户open_id
     */
    private OpenId openId;

    /**
     * 终端ip地址
     */
    private SpbillCreateIp spbillCreateIp;

    /**
     * 商户系统内部订单号
     */
    private OutTradeNo outTradeNo;

    /**
     * 回调url
     */
    private CallBackUrl callBackUrl;

    /**
     * 店铺收银员ID
     */
    private Long storeUserId;

    /**
     * 商户用户ID
     */
    private Long merchantUserId;

    /**
     * Leaves storeUserId and merchantUserId null, so getStoreUserId and getMerchantUserId return
     * null for requests built this way.
     */
    public WxAppletPayCommand(Money amount, OpenId openId, SpbillCreateIp spbillCreateIp, OutTradeNo outTradeNo, CallBackUrl callBackUrl) {
        this.amount = amount;
        this.openId = openId;
        this.spbillCreateIp = spbillCreateIp;
        this.outTradeNo = outTradeNo;
        this.callBackUrl = callBackUrl;
    }

    /**
     * Full form; the two Long ids are stored as given, null included, with no check.
     */
    public WxAppletPayCommand(Money amount, OpenId openId, SpbillCreateIp spbillCreateIp, OutTradeNo outTradeNo, CallBackUrl callBackUrl, Long storeUserId, Long merchantUserId) {
        this.amount = amount;
        this.openId = openId;
        this.spbillCreateIp = spbillCreateIp;
        this.outTradeNo = outTradeNo;
        this.callBackUrl = callBackUrl;
        this.storeUserId = storeUserId;
        this.merchantUserId = merchantUserId;
    }

    public Money getAmount() {
        return amount;
    }

    public OpenId getOpenId() {
        return openId;
    }

    public SpbillCreateIp getSpbillCreateIp() {
        return spbillCreateIp;
    }

    public OutTradeNo getOutTradeNo() {
        return outTradeNo;
    }

    public CallBackUrl getCallBackUrl() {
        return callBackUrl;
    }

    public Long getStoreUserId() {
        return storeUserId;
    }

    public Long getMerchantUserId() {
        return merchantUserId;
    }

    /**
     * Every field stays null, and with no setters this class offers no way to assign them
     * afterwards.
     */
    public WxAppletPayCommand() {
    }
}
