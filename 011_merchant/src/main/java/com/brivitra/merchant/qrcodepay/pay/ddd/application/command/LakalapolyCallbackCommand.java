/*
 * Holds the data of an order callback as strings, taken either from a callback request or from
 * twelve explicit values. Only getters are generated, so a command is filled once by one of its
 * constructors, or by the no-args constructor and later binding. The success flag and error fields
 * are copied as text and not interpreted here.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.polypay.lakalapolypay.request.LakalaOrderCallbackRequest;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor
public class LakalapolyCallbackCommand {

    /**
     * 	商户编号
     */
    private String merchantNum;

    private String outOrderNum;

    private String payChannel;

    private String txnTm;

    private String txnAmt;

    /**
     * The snake-case field name makes Lombok generate getSub_appid, matching the request's own
     * getter.
     */
    private String sub_appid;

    private String tradeType;

    /**
     * Stored as raw text, so callers must compare it to the expected success value themselves.
     */
    private String isSuccess;

    /**
     *  异常信息码
     */
    private String errorCode;

    /**
     *  异常信息描述
     */
    private String errorMsg;

    /**
     *  支付订单号
     */
    private String payOrderId;

    private String userId;

    /**
     * Copies all twelve fields from the request; a null request throws NullPointerException.
     */
    public LakalapolyCallbackCommand(LakalaOrderCallbackRequest lakalaOrderCallbackRequest) {
        this.merchantNum = lakalaOrderCallbackRequest.getMerchantNum();
        this.outOrderNum = lakalaOrderCallbackRequest.getOutOrderNum();
        this.payChannel = lakalaOrderCallbackRequest.getPayChannel();
        this.txnTm = lakalaOrderCallbackRequest.getTxnTm();
        this.txnAmt = lakalaOrderCallbackRequest.getTxnAmt();
        this.sub_appid = lakalaOrderCallbackRequest.getSub_appid();
        this.tradeType = lakalaOrderCallbackRequest.getTradeType();
        this.isSuccess = lakalaOrderCallbackRequest.getIsSuccess();
        this.errorCode = lakalaOrderCallbackRequest.getErrorCode();
        this.errorMsg = lakalaOrderCallbackRequest.getErrorMsg();
        this.payOrderId = lakalaOrderCallbackRequest.getPayOrderId();
        this.userId = lakalaOrderCallbackRequest.getUserId();
    }

    /**
     * Every parameter is a String, so passing arguments in the wrong order still compiles and
     * silently swaps values.
     */
    public LakalapolyCallbackCommand(String merchantNum, String outOrderNum, String payChannel, String txnTm, String txnAmt, String sub_appid, String tradeType, String isSuccess, String errorCode, String errorMsg, String payOrderId, String userId) {
        this.merchantNum = merchantNum;
        this.outOrderNum = outOrderNum;
        this.payChannel = payChannel;
        this.txnTm = txnTm;
        this.txnAmt = txnAmt;
        this.sub_appid = sub_appid;
        this.tradeType = tradeType;
        this.isSuccess = isSuccess;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.payOrderId = payOrderId;
        this.userId = userId;
    }
}
