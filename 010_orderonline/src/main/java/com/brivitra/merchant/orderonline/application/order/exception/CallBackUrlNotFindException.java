/*
 * Business exception with code 000002 and a fixed message saying fetching the domain failed.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class CallBackUrlNotFindException extends BaseException {
    public CallBackUrlNotFindException(){
        super("000002","获取域名失败");
    }
}
