/*
 * Exception with error code 012001, reporting a data error and asking the user to contact an
 * administrator.
 */
package com.brivitra.merchant.weixinmp.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

public class CardDataException extends BaseException {
    public CardDataException() {
        super("012001", "数据有误,请联系管理员;");
    }
}
