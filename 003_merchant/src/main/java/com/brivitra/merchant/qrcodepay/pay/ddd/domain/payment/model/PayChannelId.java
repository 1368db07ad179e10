/*
 * Wraps a long through LongIdentity as PayChannel's identity type.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

public class PayChannelId extends LongIdentity {
    public PayChannelId(long id) {
        super(id);
    }
}
