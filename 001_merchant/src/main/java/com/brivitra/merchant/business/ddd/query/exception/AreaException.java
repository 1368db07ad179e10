/*
 * Signals a wrong province or city code, always with error code 017007.
 */
package com.brivitra.merchant.business.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

public class AreaException extends BaseException {

    public AreaException(){
        super("017007","省/市编码有误");
    }
}
