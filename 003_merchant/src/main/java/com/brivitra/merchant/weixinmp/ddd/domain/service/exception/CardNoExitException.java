/*
 * Exception passing error code 012005 to BaseException, asking the user to sync cards first.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

public class CardNoExitException extends BaseException {
    public CardNoExitException() {
        super("012005", "请同步卡券后操作");
    }
}
