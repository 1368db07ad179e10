/*
 * Business exception for a store user that does not exist, carrying code 000100 and a fixed
 * message.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 门店用户不存在异常
 *
 */
public class StoreUserNotExistsException extends BaseException{

    public StoreUserNotExistsException() {

        super("000100", "门店用户不存在");
    }

}
