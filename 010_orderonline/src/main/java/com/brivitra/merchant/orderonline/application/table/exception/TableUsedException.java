/*
 * Exception whose fixed message reports that the table is in use, under the shared error code
 * 000002.
 */
package com.brivitra.merchant.orderonline.application.table.exception;

import com.brivitra.commons.exception.BaseException;

public class TableUsedException extends BaseException {

    public TableUsedException() {
        super("000002","桌位正在被使用");
    }
}
