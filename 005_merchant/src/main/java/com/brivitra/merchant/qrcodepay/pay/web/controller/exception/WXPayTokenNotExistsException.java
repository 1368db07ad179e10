/*
 * Exception with fixed error code 000002 and a fixed Chinese message about wrong WeChat
 * authorization information.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 自定义异常当微信授权信息错误
 * <p>
 * 错误码： 000002
 */
public class WXPayTokenNotExistsException extends BaseException {

    public WXPayTokenNotExistsException() {
        super("000002", "微信授权信息错误");
    }

}
