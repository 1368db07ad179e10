/*
 * Wraps a long as the typed identity for BestPayRefund entities.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model;

import com.brivitra.dddbase.LongIdentity;

public class BestPayRefundId extends LongIdentity{

    public BestPayRefundId(long id) {
        super(id);
    }
}
