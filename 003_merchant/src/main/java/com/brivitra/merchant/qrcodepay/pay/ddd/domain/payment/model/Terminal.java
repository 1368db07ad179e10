/*
 * Wraps one terminal number string; Lombok supplies accessors, equals and hashCode.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;

@Data
public class Terminal {
    private String number;

    public Terminal() {
    }

    public Terminal(String number) {
        this.number = number;
    }
}
