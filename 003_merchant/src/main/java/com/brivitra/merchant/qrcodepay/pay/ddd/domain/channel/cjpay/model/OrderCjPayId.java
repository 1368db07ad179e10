/*
 * A long-valued identity for OrderCjPay records, wrapping the row's primary key.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderCjPayId extends LongIdentity {
    /**
     * @param id 主键ID
     */
    public OrderCjPayId(long id) {
        super(id);
    }
}
