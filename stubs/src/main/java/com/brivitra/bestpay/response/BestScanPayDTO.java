// Stand-in for the maker's bestpay library: the Bestpay gateway client and messages.
package com.brivitra.bestpay.response;

import lombok.Data;

@Data
public class BestScanPayDTO {
    private String discountAmt;
    private String outTradeNo;
    private String payAmt;
    private String tradeAmt;
    private String tradeNo;
    private String tradeStatus;
}
