/*
 * Carries the same code 000005 and message as IllegalAccessErrorException.
 */
package com.brivitra.merchant.exception;

import com.brivitra.commons.exception.BaseException;

public class UnauthorizedAccessException extends BaseException {

    public UnauthorizedAccessException() {
        super("000005", "非法访问");
    }

}
