/*
 * Exception for missing authorization, always built with code 000040 and a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.exception;

import com.brivitra.commons.exception.BaseException;

public class AppAuthTokenNoteExistsException extends BaseException {

    public AppAuthTokenNoteExistsException() {
        super("000040", "未授权");
    }

}
