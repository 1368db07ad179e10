/*
 * Error with code 001000 and a fixed message saying the reversal failed.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class ReverseFailedException extends BaseException {
    public ReverseFailedException(){
        super("001000","撤销失败");
    }
}
