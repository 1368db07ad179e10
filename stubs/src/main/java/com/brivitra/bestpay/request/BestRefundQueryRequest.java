// Stand-in for the maker's bestpay library: the Bestpay gateway client and messages.
package com.brivitra.bestpay.request;

import lombok.Data;

@Data
public class BestRefundQueryRequest {
    private String institutionCode;
    private String institutionType;
    private String merchantNo;
    private String outTradeNo;
}
