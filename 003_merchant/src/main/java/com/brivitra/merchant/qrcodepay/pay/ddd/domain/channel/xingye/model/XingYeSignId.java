/*
 * Long-valued identity for XingYeSign entities, passed straight to LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model;

import com.brivitra.dddbase.LongIdentity;

public class XingYeSignId extends LongIdentity {
    public XingYeSignId(long id) {
        super(id);
    }
}
