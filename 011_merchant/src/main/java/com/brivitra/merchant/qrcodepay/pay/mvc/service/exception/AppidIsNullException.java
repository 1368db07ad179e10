/*
 * Raised for a missing or wrong APPID, always with code 311 and a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class AppidIsNullException extends BaseException {

    /**
     * @Desc: APPID为null异常
     */
    public AppidIsNullException() {
        super("311","APPID有误");
    }

}
