// Stand-in for the maker's bestpay library: the Bestpay gateway client and messages.
package com.brivitra.bestpay.response;

import lombok.Data;

@Data
public class BestRefundDTO {
    private String outRequestNo;
    private String outTradeNo;
    private String refundAmt;
    private String tradeStatus;
}
