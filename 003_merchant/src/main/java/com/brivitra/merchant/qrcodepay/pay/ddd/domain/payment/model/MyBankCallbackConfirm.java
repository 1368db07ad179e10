/*
 * Carries a payment callback confirmation as plain strings: merchant and order numbers, channel,
 * time, several amounts, and a success flag with error code and message. Lombok generates
 * accessors, equals, hashCode and toString, plus a no-argument and an all-argument constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Every amount and time is a String, so nothing here checks format or range. The all-argument
 * constructor takes all nineteen fields in declaration order, so adding or moving a field changes
 * its signature.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MyBankCallbackConfirm {

    // 系统商户号
    private String merchantNum;

    // 商户订单号
    private String outOrderNum;

    // 外部渠道支付方式
    private String payChannel;

    // 交易时间
    private String txnTm;

    // 交易金额
    private String txnAmt;

    // 附加信息
    private String attachInfo;

    // 跳转链接时商户号
    private String sub_appid;

    // 银行类别
    private String bankType;

    // 转码后的订单号
    private String payOrderId;

    // 商户支付用户号
    private String userId;

    // 订单号
    private String orderNum;

    // 交易金额
    private String payAmt;

    // 实际到账金额
    private String receiptAmt;

    // 渠道订单号
    private String payChanOrderNo;

    // 优惠金额
    private String couponFee;

    // 交易时计入交易总金额的商户优惠金额
    private String invoiceAmt;

    // 是否支付成功
    protected String isSuccess;

    // 错误编码
    protected String errorCode;

    // 错误描述
    protected String errorMsg;
}
