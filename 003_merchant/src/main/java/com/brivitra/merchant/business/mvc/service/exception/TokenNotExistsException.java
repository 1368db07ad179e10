/*
 * Signals that a token does not exist, using the fixed code "000001" and message.
 */
package com.brivitra.merchant.business.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class TokenNotExistsException extends BaseException {

    public TokenNotExistsException() {
        super("000001", "token 不存在");
    }
}
