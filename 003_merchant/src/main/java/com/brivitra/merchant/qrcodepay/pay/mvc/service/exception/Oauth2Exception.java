/*
 * Passes a caller-supplied error code and message unchanged to the base exception, with no
 * defaults.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class Oauth2Exception extends BaseException {
    public Oauth2Exception(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
