/*
 * Reports a card that was not found, with fixed business error code 012003.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class CardIdNoExitException extends BaseException {
    public CardIdNoExitException() {
        super("012003", "卡券不存在");
    }
}
