/*
 * Signature-check failure reported under code 201 with a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class SignException extends BaseException {

    /**
     * @Desc: 签名错误
     */
    public SignException() {
        super("201","签名错误");
    }

}
