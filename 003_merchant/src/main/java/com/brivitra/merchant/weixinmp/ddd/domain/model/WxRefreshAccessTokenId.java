package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class WxRefreshAccessTokenId extends LongIdentity {

    public WxRefreshAccessTokenId(long id) {
        super(id);
    }
}
