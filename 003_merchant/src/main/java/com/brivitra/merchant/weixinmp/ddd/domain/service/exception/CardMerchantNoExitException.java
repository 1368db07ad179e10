/*
 * Exception passing error code 012004 and a "merchant does not exist" message to BaseException.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

public class CardMerchantNoExitException extends BaseException {
    public CardMerchantNoExitException() {
        super("012004", "商户不存在");
    }
}
