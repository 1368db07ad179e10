/*
 * Exception for illegal access, built only with code 000005 and a fixed message, since its one
 * constructor takes no text.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

public class IllegalAccessErrorException extends BaseException {

    public IllegalAccessErrorException() {
        super("000005", "非法访问");
    }

}
