/*
 * Represents a submission failure as a business error with code 013005, using either the caller's
 * message or a fixed default.
 */
package com.brivitra.merchant.weixinmp.ddd.application.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class WxPublicHttpException extends BaseException {
    public WxPublicHttpException(String errMessage) {
        super("013005", errMessage);
    }

    /**
     * The no-argument form uses the fixed default message for code 013005.
     */
    public WxPublicHttpException(){
        super("013005", "提交异常");
    }
}
