/*
 * Wraps a long as its own typed identity, separate from CardId.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class DecryptDiscountCardId extends LongIdentity {

    public DecryptDiscountCardId(long id) {
        super(id);
    }
}
