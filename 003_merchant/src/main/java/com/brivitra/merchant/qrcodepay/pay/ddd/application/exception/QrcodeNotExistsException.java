/*
 * Exception for a QR code that does not exist, always raised with code 000010 and a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

public class QrcodeNotExistsException extends BaseException {

    public QrcodeNotExistsException() {
        super("000010", "二维码不存在");
    }

}
