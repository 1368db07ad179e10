/*
 * Unlike the other errors in this package, this one takes both its code and message from the
 * caller.
 */
package com.brivitra.merchant.activity.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @Description oauth2授权失败异常
 */

public class Oauth2Exception extends BaseException {


    /**
     * Both arguments are forwarded to BaseException as given.
     */
    public Oauth2Exception(String errCode, String errMsg) {
        super(errCode, errMsg);
    }

}
