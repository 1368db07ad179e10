/*
 * Signals that a store name or store number already exists, using code "000001".
 */
package com.brivitra.merchant.business.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class StoreNameExistsException extends BaseException {

    public StoreNameExistsException() {
        super("000001", "门店名称或者门店编号已存在");
    }
}
