/*
 * Signals deleting a card already marked deleted, with error code 012002.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.exception;

import com.brivitra.commons.exception.BaseException;

public class CardDeleteException extends BaseException {

    public CardDeleteException() {
        super("012002","已删除");
    }
}
