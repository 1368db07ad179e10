/*
 * Exception under code 000002 whose message puts the caller's reason inside 【】 after the
 * operation-failed prefix, so a reason of "busy" gives 操作失败，【busy】 and a null reason shows as the
 * text null.
 */
package com.brivitra.merchant.orderonline.application.table.exception;

import com.brivitra.commons.exception.BaseException;

public class TableOperateException extends BaseException {

    public TableOperateException(String errMessage){
        super("000002", "操作失败，【"+errMessage+"】");
    }

}
