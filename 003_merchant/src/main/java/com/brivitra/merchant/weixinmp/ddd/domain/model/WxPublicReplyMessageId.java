/*
 * Typed long identity for reply message entities; it adds nothing to LongIdentity beyond giving
 * them a distinct type.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class WxPublicReplyMessageId extends LongIdentity {

    public WxPublicReplyMessageId(long id) {
        super(id);
    }
}
