/*
 * Business exception with code 003001 and a fixed message saying the merchant does not exist.
 */
package com.brivitra.merchant.business.ddd.domain.exception;

import com.brivitra.commons.exception.BaseException;

public class MerchantNoExitException extends BaseException {
    public MerchantNoExitException(){
        super("003001", "商户不存在");
    }
}
