/*
 * Signals a missing QR code with the fixed error code 000010 and message.
 */
package com.brivitra.merchant.qrcode.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * <p>
 * 二维码不存在异常
 * </p>
 *
 */
public class QrcodeNotExistsException extends BaseException {

    public QrcodeNotExistsException() {
        super("000010", "二维码不存在");
    }

}
