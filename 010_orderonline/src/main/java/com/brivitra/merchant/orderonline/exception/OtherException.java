/*
 * Business exception carrying the fixed code "000000" with the caller's message.
 */
package com.brivitra.merchant.orderonline.exception;

import com.brivitra.commons.exception.BaseException;

public class OtherException extends BaseException {

    public OtherException(String errMessage){
        super("000000", errMessage);
    }
}
