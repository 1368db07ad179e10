/*
 * Exception passing error code 012015 to BaseException, saying the official account's
 * authorization status is wrong.
 */
package com.brivitra.merchant.weixinmp.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

public class WXPublicStatusNoException extends BaseException {
    public WXPublicStatusNoException() {
        super("012015", "微信公众号授权状态有误");
    }
}
