/*
 * Long-backed identity that keys a Payment entity.
 */
package com.brivitra.merchant.orderonline.domain.order.model;

import com.brivitra.dddbase.LongIdentity;

public class PaymentId extends LongIdentity{
    public PaymentId(long id) {
        super(id);
    }
}
