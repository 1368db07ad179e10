/*
 * Signals a stock change that would push a counter out of range, with code 012008.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.exception;

import com.brivitra.commons.exception.BaseException;

public class CardQuantityException extends BaseException {

    public CardQuantityException() {
        super("012008","卡券库存参数有误,请核对是否超出范围");
    }
}
