/*
 * Error with code 000010 and a fixed message saying the store information is wrong.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 门店信息错误
 */
public class StoreInfoErrorException extends BaseException {

    public StoreInfoErrorException() {
        super("000010", "门店信息错误");
    }
}
