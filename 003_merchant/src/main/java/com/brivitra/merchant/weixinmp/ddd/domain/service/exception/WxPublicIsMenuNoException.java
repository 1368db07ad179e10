/*
 * Signals that a requested menu does not exist, carrying error code 013006 and a fixed message.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 自定义异常 ： 菜单不存在
 */
public class WxPublicIsMenuNoException extends BaseException {

    public WxPublicIsMenuNoException() {
        super("013006", "菜单不存在");
    }
}
