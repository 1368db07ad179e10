/*
 * Exception with fixed code 000001 and a message saying the order does not exist; it has no cause
 * or custom text.
 */
package com.brivitra.merchant.qrcode.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class PayOrderNotExistsException extends BaseException {

    public PayOrderNotExistsException(){
        super("000001","订单不存在");
    }
}
