/*
 * General merchant-operation failure that always carries code 03001. The no-argument form uses a
 * default message, and the other form takes the caller's message.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

@SuppressWarnings("serial")
public class MerchantException extends BaseException {

    public MerchantException() {
        super("03001", "商户操作异常");
    }

    public MerchantException(String errMessage) {
        super("03001",errMessage);
    }
}
