/*
 * Typed identity for the channel order entity, whose long value is passed straight to the base
 * identity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderBestPayId extends LongIdentity {
    public OrderBestPayId(long id) {
        super(id);
    }
}
