/*
 * Exception whose fixed message reports that creating the applet code failed, under the shared
 * error code 000002.
 */
package com.brivitra.merchant.orderonline.application.table.exception;

import com.brivitra.commons.exception.BaseException;

public class AppletCodeCreateException extends BaseException {

    public AppletCodeCreateException(){
        super("000002","创建小程序码失败");
    }
}
