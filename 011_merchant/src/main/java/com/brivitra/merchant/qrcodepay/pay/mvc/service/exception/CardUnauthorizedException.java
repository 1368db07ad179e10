/*
 * Signals that card coupons are not enabled, under code 202.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 *  卡券未授权异常
 */
public class CardUnauthorizedException extends BaseException {

    public CardUnauthorizedException() {
        super("202", "卡券功能未开通");
    }

    /**
     * Same code 202, with a message chosen by the caller.
     */
    public CardUnauthorizedException(String errMessage) {
        super("202", errMessage);
    }
}
