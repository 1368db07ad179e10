/*
 * Exception with error code 013002, saying the authorization link is still initializing and to
 * wait.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

public class WxPublicReCallBackUrlException extends BaseException {
    public WxPublicReCallBackUrlException() {
        super("013002","授权链接初始化中，请耐心等待");
    }
}
