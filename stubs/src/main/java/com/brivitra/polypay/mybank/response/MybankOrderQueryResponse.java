// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.mybank.response;

import com.brivitra.polypay.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MybankOrderQueryResponse extends GenerateResponse {
    private String bankType;
    private String couponFee;
    private String credit;
    private String loginId;
    private String merOrderNo;
    private String orderNum;
    private String payAmt;
    private String payOrderId;
    private String payTime;
    private String receiptAmt;
    private String status;
    private String txnAmt;
    private String userId;
}
