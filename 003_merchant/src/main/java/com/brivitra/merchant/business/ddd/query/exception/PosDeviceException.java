/*
 * Business error whose code and message are both chosen by the caller rather than fixed.
 */
package com.brivitra.merchant.business.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

public class PosDeviceException extends BaseException {

    public PosDeviceException(String code, String errMsg) {
        super(code, errMsg);
    }
}
