/*
 * Carries a WeChat in-store scan payment request from the web layer and turns it into a
 * WxMicroPayCommand; toCommand wraps each raw field in its domain type, resolving the integer
 * terminal and scan entry codes through their lookup methods and passing blank WeChat identifiers
 * on as null.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxMicroPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;

import java.math.BigDecimal;

import lombok.Data;
import org.apache.commons.lang.StringUtils;

/**
 * 内扫入参类（微信）
 **/
@Data
public class InnerWxMicroPayRequest {


    /**
     * Raw terminal code, resolved by PayTerminal.getPayTerminal in toCommand.
     */
    private Integer payTerminal;

    /**订单金额 元*/
    private BigDecimal amount;

    /** openid */
    private String openid;

    /** 扫码支付途径*/
    private Integer payEntry;


    /**终端用户IP*/
    private String spbillCreateIp;

    /**websocket在服务器的标识 用于获取当前连接的session*/
    private String webSocketId;

    /**服务商订单备注*/
    private String note;

    /** 二级商户openid*/
    private String subOpenid;

    /** 服务商商家公众号appid*/
    private String subAppid;

    public WxMicroPayCommand toCommand() {
        // Amount must be set, because a null amount throws NullPointerException at doubleValue;
        // the yuan value reaches Money as a double.
        Money totalMoney = new Money(this.amount.doubleValue());
        // Blank identifiers become null, so both "" and "  " reach WeiXinAccess as null.
        WeiXinAccess weiXinAccess = new WeiXinAccess(
                StringUtils.isBlank(this.openid) ? null : this.openid, StringUtils.isBlank(this.subOpenid) ? null : this.subOpenid,
                StringUtils.isBlank(this.subAppid) ? null : this.subAppid
        );
        return new WxMicroPayCommand(
                PayTerminal.getPayTerminal(this.payTerminal),
                totalMoney,
                weiXinAccess,
                PayEntry.getPayEntry(this.payEntry),
                new SpbillCreateIp(this.spbillCreateIp),
                new WebSocketId(this.webSocketId),
                this.note);
    }

}
