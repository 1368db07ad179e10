// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.lakalapolypay.response;

import com.brivitra.polypay.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class LakalaOrderGetResponse extends GenerateResponse {
    private String merOrderNo;
    private String mrkInfo;
    private String payChlDesc;
    private String payOrderId;
    private String status;
    private String txnAmt;
    private String txnTm;
    private String userId;
}
