/*
 * Exception whose fixed message reports that saving the applet code failed, under the shared error
 * code 000002.
 */
package com.brivitra.merchant.orderonline.application.table.exception;

import com.brivitra.commons.exception.BaseException;

public class AppletCodeSaveException extends BaseException {

    public AppletCodeSaveException(){
        super("000002","保存小程序码失败");
    }
}
