/*
 * Reports a merchant that was not found during card handling, with fixed code 012004.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class CardMerchantNoExitException extends BaseException {
    public CardMerchantNoExitException() {
        super("012004", "商户不存在");
    }
}
