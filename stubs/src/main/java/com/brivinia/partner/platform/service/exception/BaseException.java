// Stand-in for the maker's platform data library: the exception of the platform services (unchecked: the code throws it without throws clauses), with an error code and message.
package com.brivinia.partner.platform.service.exception;

public class BaseException extends RuntimeException {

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
