// Stand-in for the maker's bestpay library: the Bestpay gateway client and messages.
package com.brivitra.bestpay.response;

import lombok.Data;

@Data
public class BestQueryDTO {
    private String buyerLoginNo;
    private String discountAmt;
    private String payAmt;
    private String refundFlag;
    private String tradeAmt;
    private String tradeNo;
    private String tradeStatus;
}
