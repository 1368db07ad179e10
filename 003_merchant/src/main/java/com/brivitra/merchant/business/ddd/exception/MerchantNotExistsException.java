/*
 * Signals a missing merchant, carrying error code 000020 and a Chinese message.
 */
package com.brivitra.merchant.business.ddd.exception;

import com.brivitra.commons.exception.BaseException;

public class MerchantNotExistsException extends BaseException {
    public MerchantNotExistsException(){
        super("000020","商户不存在");
    }
}
