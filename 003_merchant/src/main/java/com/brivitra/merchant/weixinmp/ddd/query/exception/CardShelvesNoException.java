/*
 * Exception with error code 012009, asking for a card shelf to be created before adding it to the
 * custom menu.
 */
package com.brivitra.merchant.weixinmp.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

public class CardShelvesNoException extends BaseException {
    public CardShelvesNoException() {
        super("012009", "请先创建卡券货架，然后再在自定义菜单中添加");
    }
}
