/*
 * Long-valued identity of a third-party order record, wrapping the given id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderPayThirdId extends LongIdentity {
    public OrderPayThirdId(long id) {
        super(id);
    }
}
