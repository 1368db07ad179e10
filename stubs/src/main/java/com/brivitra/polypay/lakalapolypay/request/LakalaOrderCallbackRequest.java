// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.lakalapolypay.request;

import lombok.Data;

@Data
public class LakalaOrderCallbackRequest {
    private String errorCode;
    private String errorMsg;
    private String isSuccess;
    private String merchantNum;
    private String outOrderNum;
    private String payChannel;
    private String payOrderId;
    private String sub_appid;
    private String tradeType;
    private String txnAmt;
    private String txnTm;
    private String userId;
}
