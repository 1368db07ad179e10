/*
 * Signals that the card feature is not enabled, with error code "202" and either a default or a
 * caller-given message.
 */
package com.brivitra.merchant.weixinmp.web.controller.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @Descripthon 卡券未授权异常类
 */
public class CardUnauthorizedException extends BaseException {

    public CardUnauthorizedException() {
        super("202", "卡券功能未开通");
    }

    public CardUnauthorizedException(String errMessage) {
        super("202", errMessage);
    }

}
