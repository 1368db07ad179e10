/*
 * Signals that a product has already been applied for, with the fixed code "000041".
 */
package com.brivitra.merchant.business.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class ProductExistsException extends BaseException {

    public ProductExistsException() {
        super("000041", "产品已申请");
    }
}
