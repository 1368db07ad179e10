/*
 * Error with code 000021 and a fixed message saying the sub-merchant number does not exist.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 子商户号不存在
 */
public class SubMchIdNotExistsException extends BaseException {

    public SubMchIdNotExistsException() {
        super("000021", "子商户号不存在");
    }
}
