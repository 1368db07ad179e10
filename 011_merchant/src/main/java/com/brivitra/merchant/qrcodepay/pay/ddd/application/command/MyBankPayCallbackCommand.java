/*
 * Holds the fields of a MyBank payment callback as strings, exposed through Lombok getters with no
 * setters generated. Values are therefore set through a constructor: the all-arguments one takes
 * all twenty fields in declaration order, the no-argument one leaves every field null, and the
 * request constructor pulls nineteen of them from a MybankOrderCallbackRequest.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.polypay.mybank.request.MybankOrderCallbackRequest;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * MyBank 支付回调 返回参数
 */
@Getter
@AllArgsConstructor
@NoArgsConstructor
public class MyBankPayCallbackCommand {
    // 	商户号   √
    private String merchantNum;

    //	外部订单号	√
    private String outOrderNum;

    //	公有 支付通道号	√
    private String payChannel;

    //	交易时间
    private String txnTm;

    //	订单金额
    private String txnAmt;


    //	附加信息
    private String attachInfo;
    //	微信子商户appid
    private String sub_appid;
    //	付款银行
    private String bankType;
    //	mybank生成的支付订单号	√
    private String payOrderId;
    //	支付平台买家id 否
    private String userId;
    //	mybank请求订单号	√
    private String orderNum;
    //	支付金额	√
    private String payAmt;
    //	实收金额
    private String receiptAmt;
    //	支付通道订单号	√
    private String payChanOrderNo;
    //	代金券或立减优惠金额
    private String couponFee;
    //	可开票金额
    private String invoiceAmt;
    //	支付通道账单中的商户订单号	√
    private String merchantOrderNo;

    //	是否成功  	√
    protected String isSuccess;

    //	错误代码 	√
    protected String errorCode;
    //	错误说明  	√
    protected String errorMsg;

    // merchantOrderNo is not taken from the callback request
    public MyBankPayCallbackCommand(MybankOrderCallbackRequest mybankOrderCallbackRequest) {
        // Each value is assigned straight from the matching request getter with no parsing.
        // Amounts such as txnAmt, payAmt and couponFee stay strings, and any field the callback
        // request lacks becomes null here.
        this.merchantNum = mybankOrderCallbackRequest.getMerchantNum();
        this.outOrderNum = mybankOrderCallbackRequest.getOutOrderNum();
        this.payChannel = mybankOrderCallbackRequest.getPayChannel();
        this.txnTm = mybankOrderCallbackRequest.getTxnTm();
        this.txnAmt = mybankOrderCallbackRequest.getTxnAmt();
        this.attachInfo = mybankOrderCallbackRequest.getAttachInfo();
        // The snake_case name sub_appid is used on both sides, so the Lombok getter on this class
        // is also getSub_appid.
        this.sub_appid = mybankOrderCallbackRequest.getSub_appid();
        this.bankType = mybankOrderCallbackRequest.getBankType();
        this.payOrderId = mybankOrderCallbackRequest.getPayOrderId();
        this.userId = mybankOrderCallbackRequest.getUserId();
        this.orderNum = mybankOrderCallbackRequest.getOrderNum();
        this.payAmt = mybankOrderCallbackRequest.getPayAmt();
        this.receiptAmt = mybankOrderCallbackRequest.getReceiptAmt();
        this.payChanOrderNo = mybankOrderCallbackRequest.getPayChanOrderNo();
        this.couponFee = mybankOrderCallbackRequest.getCouponFee();
        this.invoiceAmt = mybankOrderCallbackRequest.getInvoiceAmt();
        // isSuccess, errorCode and errorMsg are protected rather than private, so subclasses and
        // classes in this package can read them directly as well as through the getters. Their
        // values come unchanged from the request.
        this.isSuccess = mybankOrderCallbackRequest.getIsSuccess();
        this.errorCode = mybankOrderCallbackRequest.getErrorCode();
        this.errorMsg = mybankOrderCallbackRequest.getErrorMsg();
    }
}
