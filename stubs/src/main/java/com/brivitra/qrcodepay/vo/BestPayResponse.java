// Stand-in for the maker's qrcodepay library: the answer to the Bestpay channel's payment notice (success, or failure with its message).
package com.brivitra.qrcodepay.vo;

public class BestPayResponse {

    private boolean success;

    private String errorMsg;

    public BestPayResponse() {
        this.success = true;
    }

    public BestPayResponse(String errorMsg) {
        this.success = false;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
