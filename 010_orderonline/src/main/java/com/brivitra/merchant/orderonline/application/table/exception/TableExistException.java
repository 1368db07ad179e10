/*
 * Exception whose fixed message reports that the table already exists, under the shared error code
 * 000002.
 */
package com.brivitra.merchant.orderonline.application.table.exception;

import com.brivitra.commons.exception.BaseException;

public class TableExistException extends BaseException {

    public TableExistException() {
        super("000002","桌位已存在");
    }
}
