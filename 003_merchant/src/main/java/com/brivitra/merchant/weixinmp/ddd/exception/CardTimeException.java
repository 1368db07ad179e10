/*
 * Exception passing error code 012010 and a "card time is wrong" message to BaseException.
 */
package com.brivitra.merchant.weixinmp.ddd.exception;

import com.brivitra.commons.exception.BaseException;

public class CardTimeException extends BaseException {
    public CardTimeException() {
        super("012010", "卡卷时间有误");
    }
}
