/*
 * Signals a missing merchant product, by default with code 018004; callers may instead supply
 * their own code, message and cause.
 */
package com.brivitra.merchant.business.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

public class MerchantProductNotExistsException extends BaseException {

    public MerchantProductNotExistsException(){
        super("018004","商户产品不存在");
    }

    /**
     * Lets a caller wrap an underlying failure while choosing its own code and message.
     */
    public MerchantProductNotExistsException(String errCode, String errMessage, Throwable e) {
        super(errCode, errMessage, e);
    }
}
