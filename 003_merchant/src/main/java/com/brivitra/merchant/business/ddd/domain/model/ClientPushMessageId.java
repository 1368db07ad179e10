/*
 * Typed long identifier for merchant-side push messages, built on LongIdentity.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 商户端推送消息Id
 */
public class ClientPushMessageId extends LongIdentity {

    public ClientPushMessageId(long id) {
        super(id);
    }
}
