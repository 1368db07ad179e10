// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.lbf.request;

import lombok.Data;

@Data
public class LBFPayConfirmCallbackRequest {
    /** The installment platform's order number (the gateway's order number). */
    private String orderId;
    private String respCode;
    private String respMsg;
}
