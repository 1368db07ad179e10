/*
 * Raised when changing a coupon's stock fails; its only constructor takes no arguments and sets
 * code 012016.
 */
package com.brivitra.merchant.weixinmp.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 012016:卡券库存修改失败
 */
public class CardQuantityFailException extends BaseException {

    public CardQuantityFailException(){
        super("012016","卡券库存修改失败");
    }
}
