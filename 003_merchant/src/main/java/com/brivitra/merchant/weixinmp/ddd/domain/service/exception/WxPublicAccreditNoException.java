/*
 * Signals that a public account's authorization has lapsed, with error code 013003; the
 * merchant-account check throws it when the account's state is not "1".
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 自定义异常 ： 授权失效，请重新授权
 */
public class WxPublicAccreditNoException extends BaseException {

    public WxPublicAccreditNoException() {
        super("013003", "授权失效，请重新授权");
    }
}
