/*
 * Typed long identifier for goods categories, built on LongIdentity.
 */
package com.brivitra.merchant.orderonline.domain.goods.model;

import com.brivitra.dddbase.LongIdentity;

public class GoodsTypeId extends LongIdentity {

    public GoodsTypeId(long id) {
        super(id);
    }
}
