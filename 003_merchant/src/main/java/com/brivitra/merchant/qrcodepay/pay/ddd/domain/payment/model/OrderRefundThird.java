/*
 * Pairs a refund order id with an out-refund number as an Entity typed by OrderRefundThirdId, so
 * the two values travel together.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;

/**
 * Describe: 商家在第三方退款订单Entity
 */
public class OrderRefundThird extends Entity<OrderRefundThirdId>{

    private RefundOrderId refundOrderId;

    private OutRefundNo outRefundNo;

    public RefundOrderId getRefundOrderId() {
        return refundOrderId;
    }

    public OutRefundNo getOutRefundNo() {
        return outRefundNo;
    }

    /**
     * Both references are stored exactly as given, with no null check, and no setter can replace
     * them afterwards.
     */
    public OrderRefundThird(RefundOrderId refundOrderId, OutRefundNo outRefundNo){
        this.refundOrderId = refundOrderId;
        this.outRefundNo = outRefundNo;
    }
}
