/*
 * Exception whose fixed message reports that the table does not exist, under the shared error code
 * 000002.
 */
package com.brivitra.merchant.orderonline.application.table.exception;

import com.brivitra.commons.exception.BaseException;

public class TableNotExistException extends BaseException {

    public TableNotExistException() {
        super("000002","桌位不存在");
    }
}
