/*
 * Signals a missing QR code with code "000010", which StoreInfoErrorException also passes.
 */
package com.brivitra.merchant.common.exception;

import com.brivitra.commons.exception.BaseException;

public class QrcodeNotExistsException extends BaseException {
    public QrcodeNotExistsException() {
        super("000010", "二维码不存在");
    }
}
