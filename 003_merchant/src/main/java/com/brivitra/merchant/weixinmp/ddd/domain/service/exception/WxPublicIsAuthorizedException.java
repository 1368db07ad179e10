/*
 * Exception with error code 013001, saying the WeChat official account is already authorized under
 * another merchant.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

public class WxPublicIsAuthorizedException extends BaseException {
    public WxPublicIsAuthorizedException() {
        super("013001","公众号已经在别的商户下授权过");
    }
}
