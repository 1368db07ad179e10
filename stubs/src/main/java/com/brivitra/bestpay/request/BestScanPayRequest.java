// Stand-in for the maker's bestpay library: the Bestpay gateway client and messages.
package com.brivitra.bestpay.request;

import lombok.Data;

@Data
public class BestScanPayRequest {
    private String accessCode;
    private String authCode;
    private String ccy;
    private String institutionCode;
    private String institutionType;
    private String merchantNo;
    private String operator;
    private String outTradeNo;
    private String requestDate;
    private String subject;
    private String tradeAmt;
    private String tradeChannel;
}
