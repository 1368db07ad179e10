/*
 * Long-based identity type for pay channels, made from a long id or with the no-argument
 * constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

public class PayChannelId extends LongIdentity {

    public PayChannelId(long id) {
        super(id);
    }

    public PayChannelId() {
    }

}
