/*
 * Typed long identity for an order line.
 */
package com.brivitra.merchant.orderonline.domain.order.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderGoodsId extends LongIdentity {

    public OrderGoodsId(long id) {
        super(id);
    }
}
