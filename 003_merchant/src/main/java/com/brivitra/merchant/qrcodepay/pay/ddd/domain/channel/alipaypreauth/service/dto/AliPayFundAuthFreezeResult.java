/*
 * Carries the outcome of an Alipay fund freeze request: both sides' order and operation numbers,
 * the frozen amount, status, payer identity, authorization time, and a success flag with error
 * code and message.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.dto;

import lombok.Data;

@Data
public class AliPayFundAuthFreezeResult {

    /**
     * 商户号
     */
    private String merchantNum;
    /**
     * 商户请求参数中的 外部授权单号
     */
    private String outAuthOrderNum;

    /**
     * 支付宝生成的授权订单号
     */
    private String aliAuthOrderNum;

    /**
     * 商家针对这笔资金服务的授权流水号
     */
    private String outOperationNum;

    /**
     * 支付宝针对这笔资金服务的授权流水号
     */
    private String aliOperationNum;

    /**
     * 被冻结金额
     */
    private String freezeAmount;

    /**
     * 资金的授权状态
     */
    private String status;

    /**
     * 支付宝用户user_id
     */
    private String payerUserId;

    /**
     * 支付宝用户登陆账号
     */
    private String payerLogonId;

    /**
     * 资金授权时间
     */
    private String  fundAuthTime;

    /**
     * 是否成功
     */
    private String isSuccess;
    /**
     * 错误码
     */
    private String errorCode;

    /**
     * 错误消息
     */
    private String errorMsg;
}
