/*
 * Wraps a long as the identity type that OrderRefundThird declares for itself through Entity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * Describe: 商家在第三方退款Id
 */
public class OrderRefundThirdId extends LongIdentity {

    public OrderRefundThirdId(long id) {
        super(id);
    }
}
