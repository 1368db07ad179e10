/*
 * Error with code 200 and a fixed message saying the caller is not authorized.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class UnauthorizedException extends BaseException{

	public UnauthorizedException() {
        super("200", "未被授权");
    }
}
