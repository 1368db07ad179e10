/*
 * A long-valued identity for OrderCjRefund records, wrapping the row's primary key.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderCjRefundId extends LongIdentity {
    /**
     * @param id 主键ID
     */
    public OrderCjRefundId(long id) {
        super(id);
    }
}
