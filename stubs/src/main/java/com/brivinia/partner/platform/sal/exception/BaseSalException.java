// Stand-in for the maker's platform data library: the exception of the platform's outside-service clients, with an error code and message.
package com.brivinia.partner.platform.sal.exception;

public class BaseSalException extends Exception {

    private final String errCode;

    private final String errMessage;

    public BaseSalException(String errCode, String errMessage) {
        this(errCode, errMessage, null);
    }

    public BaseSalException(String errCode, String errMessage, Throwable cause) {
        super(errMessage, cause);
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
