/*
 * Raised when service provider information is missing, with code 000007 and a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class AliIsvNotExistsException extends BaseException {
    public AliIsvNotExistsException() {
        super("000007", "服务商信息不存在");
    }
}
