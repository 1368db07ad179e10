/*
 * Wraps a long as the identity type for OrderPay through LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto;

import com.brivitra.dddbase.LongIdentity;

/**统计-订单Id*/
public class OrderPayId extends LongIdentity {
    public OrderPayId(long id) {
        super(id);
    }
}
