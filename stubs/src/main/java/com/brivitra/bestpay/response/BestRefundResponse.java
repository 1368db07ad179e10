// Stand-in for the maker's bestpay library: the Bestpay gateway client and messages.
package com.brivitra.bestpay.response;

import lombok.Data;

@Data
public class BestRefundResponse {
    private boolean success;
    private String errorCode;
    private String errorMsg;
    private BestRefundDTO result;
}
