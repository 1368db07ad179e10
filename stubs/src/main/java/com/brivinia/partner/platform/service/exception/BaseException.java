// Stand-in for the maker's platform data library: the checked exception of the platform services, with an error code and message.
package com.brivinia.partner.platform.service.exception;

public class BaseException extends Exception {

    private final String errCode;

    private final String errMessage;

    public BaseException(String errCode, String errMessage) {
        super(errMessage);
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }
}
