/*
 * Code 307: the order number is already used, and the message asks for another.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class OrderNumberUniquenessException extends BaseException {

    public OrderNumberUniquenessException() {
        super("307","订单号必须唯一,请更换后重试");
    }

}
