/*
 * Exception passing error code 012003 and a "card does not exist" message to BaseException.
 */
package com.brivitra.merchant.weixinmp.ddd.exception;

import com.brivitra.commons.exception.BaseException;

public class CardIdNoExitException extends BaseException {
    public CardIdNoExitException() {
        super("012003", "卡券不存在");
    }
}
