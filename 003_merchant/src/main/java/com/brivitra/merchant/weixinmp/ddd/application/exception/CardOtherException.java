/*
 * Signals a coupon error under code 012006, with either a caller-supplied message or a default
 * unknown-error message.
 */
package com.brivitra.merchant.weixinmp.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 012006:卡券其他异常
 */
public class CardOtherException extends BaseException {

    public CardOtherException(String errMessage){
        super("012006",errMessage);
    }

    public CardOtherException(){
        super("012006","卡券未知异常");
    }
}
