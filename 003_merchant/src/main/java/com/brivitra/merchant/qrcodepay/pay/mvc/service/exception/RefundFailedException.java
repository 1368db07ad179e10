/*
 * Error with code 001000, the code shared with the query and reverse failures, and a fixed
 * refund-failed message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class RefundFailedException extends BaseException {
    public RefundFailedException(){
        super("001000","退款失败");
    }
}
