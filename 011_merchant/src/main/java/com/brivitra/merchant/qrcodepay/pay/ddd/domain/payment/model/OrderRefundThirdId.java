/*
 * Long-based identity type for OrderRefundThird entities, built from a long id or left empty.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderRefundThirdId extends LongIdentity {

    public OrderRefundThirdId(long id) {
        super(id);
    }

    public OrderRefundThirdId() {
    }
}
