// Stand-in for the maker's bestpay library: the Bestpay gateway client and messages.
package com.brivitra.bestpay.request;

import lombok.Data;

@Data
public class BestRefundRequest {
    private String accessCode;
    private String ccy;
    private String institutionCode;
    private String institutionType;
    private String merchantNo;
    private String notifyUrl;
    private String operator;
    private String outRequestNo;
    private String outTradeNo;
    private String refundAmt;
    private String requestDate;
    private String tradeChannel;
}
