/*
 * Business exception for a missing merchant, carrying one fixed code and message.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

public class MerchantNotExistsException extends BaseException {

    public MerchantNotExistsException() {
        super("000020", "商户不存在");
    }

}
