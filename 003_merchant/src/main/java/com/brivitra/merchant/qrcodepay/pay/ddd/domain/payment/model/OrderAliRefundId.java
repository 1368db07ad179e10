/*
 * Wraps a long as the typed identity of an OrderAliRefund entity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderAliRefundId extends LongIdentity {

    public OrderAliRefundId(long id) {
        super(id);
    }
}
