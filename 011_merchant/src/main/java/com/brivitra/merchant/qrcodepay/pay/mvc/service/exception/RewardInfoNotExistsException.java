/*
 * Raised when reward information cannot be found, with code 000001 and a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class RewardInfoNotExistsException extends BaseException {
    public RewardInfoNotExistsException() {
        super("000001", "打赏信息不存在");
    }
}
