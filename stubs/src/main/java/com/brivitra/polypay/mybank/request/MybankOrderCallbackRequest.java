// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.mybank.request;

import lombok.Data;

@Data
public class MybankOrderCallbackRequest {
    private String attachInfo;
    private String bankType;
    private String couponFee;
    private String errorCode;
    private String errorMsg;
    private String invoiceAmt;
    private String isSuccess;
    private String merchantNum;
    private String orderNum;
    private String outOrderNum;
    private String payAmt;
    private String payChanOrderNo;
    private String payChannel;
    private String payOrderId;
    private String receiptAmt;
    private String sub_appid;
    private String txnAmt;
    private String txnTm;
    private String userId;
}
