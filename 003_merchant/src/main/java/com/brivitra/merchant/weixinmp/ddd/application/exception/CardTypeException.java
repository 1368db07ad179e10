/*
 * Signals a wrong coupon type; its one no-argument constructor fixes code 012011 and the message.
 */
package com.brivitra.merchant.weixinmp.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 卡卷类型错误异常
 */
public class CardTypeException extends BaseException {

    public CardTypeException() {
        super("012011", "卡卷类型有误");
    }
}
