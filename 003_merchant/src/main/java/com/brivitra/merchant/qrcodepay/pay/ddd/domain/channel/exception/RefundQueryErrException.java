/*
 * Business exception whose two constructors both use code 015015; the no-argument one supplies a
 * default message, and the other uses the caller's text.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 退款查询异常
 */
public class RefundQueryErrException extends BaseException {

    public RefundQueryErrException() {
        super("015015", "退款查询异常，请稍刷新订单同步退款状态");
    }

    public RefundQueryErrException(String errMsg) {
        super("015015", errMsg);
    }
}
