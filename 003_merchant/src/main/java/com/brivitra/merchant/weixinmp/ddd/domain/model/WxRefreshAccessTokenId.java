package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class WxRefreshAccessTokenId extends LongIdentity {

    public WxRefreshAccessTokenId(long id) {
        super(id);
    }

    /** The id of a token not saved yet (no key). */
    public WxRefreshAccessTokenId() {
        super();
    }
}
