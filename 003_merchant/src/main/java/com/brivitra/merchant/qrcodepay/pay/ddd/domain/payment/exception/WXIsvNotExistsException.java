/*
 * Exception that uses the same code, 000007, and the same message as AliIsvNotExistsException, so
 * the two cannot be told apart by code.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.exception;

import com.brivitra.commons.exception.BaseException;

public class WXIsvNotExistsException extends BaseException {

    public WXIsvNotExistsException() {
        super("000007","服务商信息不存在，请查看签约情况");
    }


}
