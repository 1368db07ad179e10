package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class WxRefreshApiTicketId extends LongIdentity {

    public WxRefreshApiTicketId(long id) {
        super(id);
    }
}
