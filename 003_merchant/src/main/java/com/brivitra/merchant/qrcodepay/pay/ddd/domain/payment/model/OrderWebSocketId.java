/*
 * Wraps a long through LongIdentity as the identity type of OrderWebSocket.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderWebSocketId extends LongIdentity {
    public OrderWebSocketId(long id) {
        super(id);
    }
}
