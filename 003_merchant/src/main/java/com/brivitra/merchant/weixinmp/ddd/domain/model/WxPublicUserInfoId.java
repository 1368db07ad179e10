package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class WxPublicUserInfoId extends LongIdentity {

    public WxPublicUserInfoId(long id) {
        super(id);
    }
}
