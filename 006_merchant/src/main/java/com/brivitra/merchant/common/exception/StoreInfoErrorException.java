/*
 * Signals wrong store information with code "000010", which QrcodeNotExistsException also passes.
 */
package com.brivitra.merchant.common.exception;

import com.brivitra.commons.exception.BaseException;

public class StoreInfoErrorException extends BaseException {

    public StoreInfoErrorException() {
        super("000010", "门店信息错误");
    }
}
