/*
 * Signals a missing order under code 308, with a fixed Chinese message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class OrderIsNullException extends BaseException {

    public OrderIsNullException() {
        super("308","订单不存在");
    }

}
