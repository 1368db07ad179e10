/*
 * Thrown when parameter validation fails during a modification, always with code 003007 and a
 * fixed message.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 参数校验不通过
 *
 */
@SuppressWarnings("serial")
public class MerchantParameterNoCheckException extends BaseException {

    public MerchantParameterNoCheckException() {
        super("003007", "参数校验不通过，修改失败");
    }
}
