// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.lbf.response;

import com.brivitra.polypay.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class LBFOrderConfirmResponse extends GenerateResponse {
    private String contractsCode;
    private String merAbbr;
    private String merId;
    private String merName;
    private String respCode;
    private String respMsg;
}
