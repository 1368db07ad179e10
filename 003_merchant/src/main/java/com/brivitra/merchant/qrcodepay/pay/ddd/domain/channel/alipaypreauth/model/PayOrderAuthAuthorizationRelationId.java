/*
 * Typed long identifier for a link between a payment order and a freeze record.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 交易授权单的关系ID
 */

public class PayOrderAuthAuthorizationRelationId extends LongIdentity {
    public PayOrderAuthAuthorizationRelationId(long id) {
        super(id);
    }

}
