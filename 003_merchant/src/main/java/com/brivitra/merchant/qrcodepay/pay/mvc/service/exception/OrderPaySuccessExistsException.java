/*
 * Uses code 000012, the same code as NotSameOrderException, with a message warning against paying
 * twice for a trade already submitted.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 订单已支付
 */
public class OrderPaySuccessExistsException extends BaseException {

    public OrderPaySuccessExistsException() {
        super("000012", "交易已提交，请检查是否已扣款后再试，不要重复支付。");
    }
}
