/*
 * Carries a fixed code and message, so every throw looks the same; the constructor takes no
 * arguments.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 商户用户信息有误
 */
public class MerchantUserInfoErrorException extends BaseException {

    public MerchantUserInfoErrorException() {
        super("000062", "商户用户信息有误");
    }
}
