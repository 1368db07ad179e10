/*
 * Signals a data error with code 013004; the merchant-account check throws it unless exactly one
 * account matches.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 自定义异常： 数据异常
 */
public class WxPublicNoException extends BaseException {

    public WxPublicNoException() {
        super("013004", "数据异常");
    }
}
