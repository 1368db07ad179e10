/*
 * Wraps a user id string; the no-arg constructor leaves it null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;

@Data
public class AliUserId {
    private String id;

    public AliUserId() {
    }

    public AliUserId(String id) {
        this.id = id;
    }
}
