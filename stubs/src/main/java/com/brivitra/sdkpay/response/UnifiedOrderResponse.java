// Stand-in for the maker's sdkpay library: the bank's direct pay SDK (in-process bank).
package com.brivitra.sdkpay.response;

import lombok.Data;

@Data
public class UnifiedOrderResponse {
    private String err_msg;
    private String errorMsg;
    private String isSuccess;
    private String message;
    private String pay_info;
    private String result_code;
    private String status;
}
