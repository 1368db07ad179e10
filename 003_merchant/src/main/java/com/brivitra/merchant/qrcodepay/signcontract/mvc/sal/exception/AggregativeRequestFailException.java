/*
 * Carries an error code and message for a failed request, optionally wrapping the underlying
 * cause, and passes all of them straight to BaseException.
 */
package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.exception;

import com.brivitra.commons.exception.BaseException;

public final class AggregativeRequestFailException extends BaseException {

    public AggregativeRequestFailException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }

    public AggregativeRequestFailException(String errCode, String errMessage, Throwable e) {
        super(errCode, errMessage, e);
    }
}
