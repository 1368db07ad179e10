// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.mybank.response;

import com.brivitra.polypay.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MybankCommonPayOrderResponse extends GenerateResponse {
    private String appId;
    private String bankType;
    private String couponFee;
    private String credit;
    private String loginId;
    private String merOrderNo;
    private String mrkInfo;
    private String nonceStr;
    private String orderNum;
    private String packages;
    private String payAmt;
    private String payChlDesc;
    private String payOrderId;
    private String paySign;
    private String prePayId;
    private String receiptAmt;
    private String signType;
    private String status;
    private String timestamp;
    private String txnAmt;
    private String userId;
}
