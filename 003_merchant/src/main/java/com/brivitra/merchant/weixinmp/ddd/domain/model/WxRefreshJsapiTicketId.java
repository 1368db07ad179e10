package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class WxRefreshJsapiTicketId extends LongIdentity {

    public WxRefreshJsapiTicketId(long id) {
        super(id);
    }
}
