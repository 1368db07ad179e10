// Stand-in for the maker's sdkpay library: the bank's direct pay SDK (in-process bank).
package com.brivitra.sdkpay.response;

import lombok.Data;

@Data
public class CloseOrderResponse {
    private String errorMsg;
    private String isSuccess;
}
