/*
 * Signals that a merchant has not signed Alipay pre-authorization, using a fixed error code and
 * message.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

public class AliFundAuthNotExistsException extends BaseException {

    public AliFundAuthNotExistsException(){
        super("015010", "商户未签约支付宝预授权");
    }
}
