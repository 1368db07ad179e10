/*
 * Long-valued identity for OrderPay, passed to its id-taking constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderPayId extends LongIdentity {
    public OrderPayId(long id) {
        super(id);
    }
}
