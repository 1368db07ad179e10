/*
 * Fixed-code 018001 error for a product already applied for; it extends the partner-platform
 * BaseException, not the commons one.
 */
package com.brivitra.merchant.business.ddd.application.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/***
 * @Description 签约产品已存在异常
 */
public class ProductExistsException extends BaseException {
    public ProductExistsException() {
        super("018001", "产品已申请");
    }
}
