/*
 * Typed long identifier for Goods entities, built on LongIdentity.
 */
package com.brivitra.merchant.orderonline.domain.goods.model;

import com.brivitra.dddbase.LongIdentity;

public class GoodsId extends LongIdentity {

    public GoodsId(long id) {
        super(id);
    }
}
