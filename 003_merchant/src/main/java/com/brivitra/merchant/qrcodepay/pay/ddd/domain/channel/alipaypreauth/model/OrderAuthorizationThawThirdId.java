/*
 * Typed long identifier for a thaw's third-party parameter record, wrapped by LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 解冻第三方参数实体ID
 */

public class OrderAuthorizationThawThirdId extends LongIdentity {
    public OrderAuthorizationThawThirdId(long id) {
        super(id);
    }

}
