// Stand-in for the maker's bestpay library: the Bestpay gateway client and messages.
package com.brivitra.bestpay.response;

import lombok.Data;

@Data
public class BestRefundQueryDTO {
    private String outRequestNo;
    private String refundAmt;
}
