/*
 * Typed long identifier for a freeze's third-party parameter record, wrapped by LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 授权单关联第三方ID
 */

public class OrderAuthorizationPayThirdId extends LongIdentity {
    public OrderAuthorizationPayThirdId(long id) {
        super(id);
    }

}
