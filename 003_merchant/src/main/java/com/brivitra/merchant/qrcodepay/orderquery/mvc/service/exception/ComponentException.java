/*
 * Signals a permission failure, always carrying code 000007 and the message 无权限.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class ComponentException extends BaseException {
    public ComponentException(){
        super("000007", "无权限");
    }
}
