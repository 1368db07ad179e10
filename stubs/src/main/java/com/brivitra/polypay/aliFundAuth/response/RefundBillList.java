// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.aliFundAuth.response;

import lombok.Data;

@Data
public class RefundBillList {
    private String amount;
    private String fundChannel;
    private String realAmount;
}
