/*
 * Passes an error code and message to BaseException; menu and material calls throw it.
 */
package com.brivitra.merchant.weixinmp.mvc.sal.exception;

import com.brivitra.commons.exception.BaseException;

public class CreateDiyButtonException extends BaseException {

    public CreateDiyButtonException(String errCode,String errMessage) {
        super(errCode,errMessage);
    }

}
