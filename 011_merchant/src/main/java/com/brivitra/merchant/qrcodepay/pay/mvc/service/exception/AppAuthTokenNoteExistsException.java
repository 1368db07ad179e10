/*
 * Signals missing authorization, always with code 000040 and a fixed not-authorized message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class AppAuthTokenNoteExistsException extends BaseException {
    public AppAuthTokenNoteExistsException() {
        super("000040", "未授权");
    }
}
