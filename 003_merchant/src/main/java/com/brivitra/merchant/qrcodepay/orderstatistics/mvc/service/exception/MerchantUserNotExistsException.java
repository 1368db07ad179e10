/*
 * Business exception for a user that does not exist, carrying code 000031 and a fixed message.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 用户不存在异常
 *
 */
public class MerchantUserNotExistsException extends BaseException{

    public MerchantUserNotExistsException() {

        super("000031", "用户不存在");
    }

}
