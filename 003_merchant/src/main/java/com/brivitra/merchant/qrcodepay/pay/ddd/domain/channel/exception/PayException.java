/*
 * Payment exception carrying the code and message built by PayExceptionFactory; its
 * package-private constructors limit creation to this package. Two instances are equal when the
 * other's error code is non-null and matches this one's.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.exception;

import com.brivitra.commons.exception.BaseException;

public class PayException extends BaseException {
    PayException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }

    PayException(String errCode, String errMessage, Throwable e) {
        super(errCode, errMessage, e);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if(obj instanceof PayException) {
            PayException exception = ((PayException)obj);
            if (exception.getErrCode() == null) {
                return false;
            } else if (exception.getErrCode().equals(getErrCode())) {
                return true;
            }
        }
        return false;
    }
}
