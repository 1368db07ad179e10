// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.lbf.response;

import com.brivitra.polypay.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class LBFOrderQueryResponse extends GenerateResponse {
    private String contractsCode;
    private String contractsState;
    private String merAbbr;
    private String merId;
    private String merName;
    private String orderId;
    private String rate;
    private String receipt;
    private String remainAmount;
    private String respCode;
    private String respMsg;
    private String sumAmount;
    private String sumTerms;
    private String valueAdded;
}
