/*
 * Wraps a long as the typed identity of an OrderException entity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderExceptionId extends LongIdentity {
    public OrderExceptionId(long id) {
        super(id);
    }

}
