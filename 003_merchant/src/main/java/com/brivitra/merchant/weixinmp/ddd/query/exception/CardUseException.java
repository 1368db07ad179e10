/*
 * Exception with error code 012012, asking the user to check the card number or sync list data
 * first.
 */
package com.brivitra.merchant.weixinmp.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

public class CardUseException  extends BaseException {
    public CardUseException() {
        super("012012", "请核对卡券编号或同步列表数据后操作");
    }
}
