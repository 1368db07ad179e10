/*
 * Typed long identifier for a thaw operation record, wrapped by the LongIdentity base class.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 完成/解冻交易ID
 */

public class OrderAuthorizationThawId extends LongIdentity {
    public OrderAuthorizationThawId(long id) {
        super(id);
    }

}
