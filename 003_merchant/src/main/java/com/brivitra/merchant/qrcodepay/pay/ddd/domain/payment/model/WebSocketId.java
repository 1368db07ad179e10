/*
 * Wraps a single id string with Lombok accessors, equals and hashCode.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;

@Data
public class WebSocketId {
    private String id;

    public WebSocketId() {
    }

    public WebSocketId(String id) {
        this.id = id;
    }
}
