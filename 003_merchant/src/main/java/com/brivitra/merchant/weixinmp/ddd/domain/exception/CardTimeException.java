/*
 * Reports invalid card time values, with fixed business error code 012010 and a fixed message.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class CardTimeException extends BaseException {
    public CardTimeException() {
        super("012010", "卡卷时间有误");
    }
}
