/*
 * Long-backed identity that keys a Refund entity.
 */
package com.brivitra.merchant.orderonline.domain.order.model;

import com.brivitra.dddbase.LongIdentity;

public class RefundId extends LongIdentity{
    public RefundId(long id) {
        super(id);
    }
}
