// Stand-in for the maker's bestpay library: the Bestpay gateway client and messages.
package com.brivitra.bestpay.request;

import lombok.Data;

@Data
public class BestPayCallbackRequest {
    private String ccy;
    private String discountAmt;
    private String goodsInfo;
    private String merchantNo;
    private String originalTradeNo;
    private String outTradeNo;
    private String payAmt;
    private String resultCode;
    private String resultMsg;
    private String tradeAmt;
    private String tradeFinishedDate;
    private String tradeNo;
    private String tradeReason;
    private String tradeStatus;
    private String tradeType;
}
