/*
 * Raised when the sub-merchant number does not exist, with code 000021 and a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class SubMchIdNotExistsException extends BaseException {
    public SubMchIdNotExistsException() {
        super("000021", "子商户号不存在");
    }
}
