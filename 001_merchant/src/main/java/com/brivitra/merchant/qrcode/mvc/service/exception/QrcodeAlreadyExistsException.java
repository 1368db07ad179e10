/*
 * Exception with fixed code 000011 and a message saying the QR code already exists; it has no
 * cause or custom text.
 */
package com.brivitra.merchant.qrcode.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class QrcodeAlreadyExistsException extends BaseException {
    public QrcodeAlreadyExistsException() {
        super("000011", "二维码已存在");
    }
}
