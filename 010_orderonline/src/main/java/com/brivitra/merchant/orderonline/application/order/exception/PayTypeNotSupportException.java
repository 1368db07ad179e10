/*
 * Business exception with code 000002 and a fixed message saying the payment method is wrong and
 * only WeChat and Alipay scan payment is supported.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class PayTypeNotSupportException extends BaseException {
    public PayTypeNotSupportException() {
        super("000002", "支付方式错误，目前只支持微信支付宝扫码支付");
    }
}
