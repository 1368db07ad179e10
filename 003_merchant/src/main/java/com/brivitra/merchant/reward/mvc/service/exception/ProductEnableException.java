/*
 * Reports a merchant product permission failure by passing a code and a message to BaseException.
 */
package com.brivitra.merchant.reward.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 商户产品权限异常
 */
public class ProductEnableException extends BaseException {

    public ProductEnableException(String code, String errMsg) {
        super(code, errMsg);
    }
}
