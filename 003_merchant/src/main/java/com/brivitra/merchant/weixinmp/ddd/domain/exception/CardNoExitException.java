/*
 * Reports card operations attempted before the cards were synced, with fixed code 012005.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class CardNoExitException extends BaseException {
    public CardNoExitException() {
        super("012005", "请同步卡券后操作");
    }
}
