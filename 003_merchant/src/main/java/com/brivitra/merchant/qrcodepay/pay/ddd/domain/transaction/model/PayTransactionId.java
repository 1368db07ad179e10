/*
 * Wraps a long as a distinct identifier type for pay transactions.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 交易id
 *
 */
public class PayTransactionId extends LongIdentity {
    public PayTransactionId(long id) {
        // No range check here; the value goes straight to LongIdentity.
        super(id);
    }
}
