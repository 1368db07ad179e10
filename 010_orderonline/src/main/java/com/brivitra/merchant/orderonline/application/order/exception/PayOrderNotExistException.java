/*
 * Business exception with code 000002 and a fixed message saying the payment order does not exist.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class PayOrderNotExistException extends BaseException {
    public PayOrderNotExistException(){
        super("000002","支付订单不存在");
    }
}
