/*
 * Authorization error whose code and message both come from the caller and are passed unchanged to
 * BaseException.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 授权认证异常
 */
public class Oauth2Exception extends BaseException {

    public Oauth2Exception(String errCode, String errMessage) {
        super(errCode, errMessage);
    }

}
