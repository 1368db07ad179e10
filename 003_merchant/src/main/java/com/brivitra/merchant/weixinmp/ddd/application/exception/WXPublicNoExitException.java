/*
 * Signals that WeChat official account info is missing; one no-argument constructor sets code
 * 012014.
 */
package com.brivitra.merchant.weixinmp.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 012014:微信公众号信息不存在
 */
public class WXPublicNoExitException extends BaseException {

    public WXPublicNoExitException(){
        super("012014","微信公众号信息不存在");
    }
}
