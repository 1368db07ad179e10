/*
 * Exception for invoice order errors; the one-argument constructor always supplies code "320",
 * while the two-argument one passes any code through.
 */
package com.brivitra.merchant.invoice.ddd.exception;

import com.brivitra.commons.exception.BaseException;

public class InvoiceOrderException  extends BaseException {
    public InvoiceOrderException(String errMessage) {
        super("320", errMessage);
    }

    public InvoiceOrderException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
