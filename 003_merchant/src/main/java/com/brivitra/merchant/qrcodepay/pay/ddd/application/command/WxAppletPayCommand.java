/*
 * Bundles a WeChat mini-program payment as typed value objects: amount, user openId, terminal IP,
 * outTradeNo, callback URL and appid. Only getters exist, so no field can change after
 * construction. The five-argument constructor leaves appid null; the six-argument one sets every
 * field.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Appid;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import lombok.Getter;

/**
 * 小程序支付
 */
@Getter
public class WxAppletPayCommand {
    /**
     * 金额
     */
    private Money amount;
    /**
     * 用户标识
     */
    private OpenId openId;
    /**
     * 终端ip
     */
    private SpbillCreateIp spbillCreateIp;
    /**
     * 外部交易号
     */
    private OutTradeNo outTradeNo;
    /**
     * 异步返回地址
     */
    private CallBackUrl callBackUrl;
    /**
     * 小程序appid
     */
    private Appid appid;

    /**
     * Used when no appid is supplied, so getAppid returns null on objects built this way.
     */
    public WxAppletPayCommand(Money amount, OpenId openId, SpbillCreateIp spbillCreateIp, OutTradeNo outTradeNo,
                              CallBackUrl callBackUrl) {
        this.amount = amount;
        this.openId = openId;
        this.spbillCreateIp = spbillCreateIp;
        this.outTradeNo = outTradeNo;
        this.callBackUrl = callBackUrl;
    }

    /**
     * Same as the five-argument form plus appid, so all six fields are set.
     */
    public WxAppletPayCommand(Money amount, OpenId openId, SpbillCreateIp spbillCreateIp, OutTradeNo outTradeNo,
                              CallBackUrl callBackUrl, Appid appid) {
        this.amount = amount;
        this.openId = openId;
        this.spbillCreateIp = spbillCreateIp;
        this.outTradeNo = outTradeNo;
        this.callBackUrl = callBackUrl;
        this.appid = appid;
    }
}
