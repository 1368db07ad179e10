/*
 * Business exception with code 000002 and a fixed message saying the mini-program payment switch
 * is closed.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class PaySwitchClosedException extends BaseException {
    public PaySwitchClosedException() {
        super("000002", "小程序支付开关已关闭");
    }
}
