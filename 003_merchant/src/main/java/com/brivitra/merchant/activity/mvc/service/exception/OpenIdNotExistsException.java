/*
 * Error type with code 000001 and a fixed message that starts with the literal text openid.
 */
package com.brivitra.merchant.activity.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * Description : openid 不存在
 */
public class OpenIdNotExistsException extends BaseException {

    public OpenIdNotExistsException(){
        super("000001", "openid\u4e0d\u5b58\u5728");
    }
}
