/*
 * Typed long identity for OrderInvoiceThird, wrapping the row's primary key.
 */
package com.brivitra.merchant.invoice.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderInvoiceThirdId extends LongIdentity {


    public OrderInvoiceThirdId(long id) {
        super(id);
    }
}
