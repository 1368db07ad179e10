/*
 * Thrown without arguments, so each occurrence carries code 012014 and the same message.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 微信公众号信息不存在异常
 */
public class WXPublicNoExitException extends BaseException {

    public WXPublicNoExitException() {
        super("012014", "微信公众号信息不存在");
    }

}
