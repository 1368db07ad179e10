/*
 * Raised under code 312 with a fixed message saying profit sharing is not enabled.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class LegerIsNotOpenException extends BaseException {

    public LegerIsNotOpenException(){
        super("312","分账功能未开通");
    }

}
