/*
 * Business exception with code 000002 and a fixed message saying creating the payment code failed.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class CreatePayQRCodeException extends BaseException {
    public CreatePayQRCodeException() {
        super("000002", "创建支付码失败");
    }
}
