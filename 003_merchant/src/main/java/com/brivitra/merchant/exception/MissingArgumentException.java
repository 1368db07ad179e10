/*
 * Signals a missing argument with code 000003 and a fixed message.
 */
package com.brivitra.merchant.exception;

import com.brivitra.commons.exception.BaseException;

public class MissingArgumentException extends BaseException {

    public MissingArgumentException() {
        super("000003", "参数缺失");
    }

}
