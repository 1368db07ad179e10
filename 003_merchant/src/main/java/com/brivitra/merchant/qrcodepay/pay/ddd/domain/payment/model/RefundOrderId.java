/*
 * Wraps a long refund order id in LongIdentity, and equality and hashing include the superclass
 * fields.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 退款订单id
 **/
@Data
@EqualsAndHashCode(callSuper = true)
public class RefundOrderId extends LongIdentity {
    public  RefundOrderId(long id) {
        super(id);
    }
}
