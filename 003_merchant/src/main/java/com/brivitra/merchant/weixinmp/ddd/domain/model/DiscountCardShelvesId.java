package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * <p>Title: DiscountCardShelvesId </p>
 * <p>Description: 卡券货架ID </p>
 */
public class DiscountCardShelvesId extends LongIdentity {

    /**
     * Long-valued identity of a DiscountCardShelves record.
     */
    public DiscountCardShelvesId(long id) {
        super(id);
    }
}
