/*
 * Entity keyed by OrderRefundThirdId that links a refund order id to an out-refund number. Both
 * are held as typed id objects rather than raw values.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;

public class OrderRefundThird extends Entity<OrderRefundThirdId> {

    private RefundOrderId refundOrderId;
    private OutRefundNo outRefundNo;

    public RefundOrderId getRefundOrderId() {
        return refundOrderId;
    }

    public OutRefundNo getOutRefundNo() {
        return outRefundNo;
    }

    /**
     * Sets only the two references; this class does not assign the entity identity.
     */
    public OrderRefundThird(RefundOrderId refundOrderId, OutRefundNo outRefundNo) {
        this.refundOrderId = refundOrderId;
        this.outRefundNo = outRefundNo;
    }

    public OrderRefundThird() {
    }
}
