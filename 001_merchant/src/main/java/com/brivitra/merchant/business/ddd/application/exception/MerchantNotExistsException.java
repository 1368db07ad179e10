/*
 * Reports a missing merchant by passing the fixed code 000020 and a fixed message to
 * BaseException.
 */
package com.brivitra.merchant.business.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 商户不存在
 * 000020
 **/

public class MerchantNotExistsException extends BaseException {

    public MerchantNotExistsException(){super("000020","商户不存在");}
}
