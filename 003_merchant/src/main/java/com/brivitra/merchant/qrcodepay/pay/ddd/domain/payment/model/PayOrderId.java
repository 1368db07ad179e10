/*
 * Wraps a long as a pay order's identity, held by OrderWebSocket.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

public class PayOrderId extends LongIdentity{
    public PayOrderId(long id) {
        super(id);
    }
}
