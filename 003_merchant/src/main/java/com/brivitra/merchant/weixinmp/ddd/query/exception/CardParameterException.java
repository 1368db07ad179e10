/*
 * Exception passing error code 012007 and a "card parameter abnormal" message to BaseException.
 */
package com.brivitra.merchant.weixinmp.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

public class CardParameterException extends BaseException {
    public CardParameterException() {
        super("012007", "卡券参数异常");
    }
}
