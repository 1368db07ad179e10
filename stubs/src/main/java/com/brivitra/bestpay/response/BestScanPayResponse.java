// Stand-in for the maker's bestpay library: the Bestpay gateway client and messages.
package com.brivitra.bestpay.response;

import lombok.Data;

@Data
public class BestScanPayResponse {
    private boolean success;
    private String errorMsg;
    private BestScanPayDTO result;
}
