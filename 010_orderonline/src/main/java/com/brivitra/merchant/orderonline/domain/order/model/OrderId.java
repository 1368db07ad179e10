/*
 * Typed long identity for an order, used as the Order entity's id.
 */
package com.brivitra.merchant.orderonline.domain.order.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 订单Id
 */
public class OrderId extends LongIdentity {

    public OrderId(long id) {
        super(id);
    }
}
