package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * <p>Title: CardId </p>
 * <p>Description: 卡券ID </p>
 */
public class CardId extends LongIdentity {

    /**
     * Long-valued identity of the Card aggregate root.
     */
    public CardId(long id) {
        super(id);
    }
}
