/*
 * Warns against paying an already submitted transaction twice. It shares code 000012 with
 * NotSameOrderException, so the code alone cannot tell the two apart.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class OrderPaySuccessExistsException extends BaseException {

    public OrderPaySuccessExistsException() {
        super("000012", "交易已提交，请检查是否已扣款后再试，不要重复支付。");
    }

}
