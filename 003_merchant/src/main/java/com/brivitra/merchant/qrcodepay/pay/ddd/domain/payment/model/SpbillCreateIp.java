/*
 * Wraps one IP address string; Lombok supplies accessors, equals and hashCode.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;

@Data
public class SpbillCreateIp {
    private String ip;

    public SpbillCreateIp() {
    }

    public SpbillCreateIp(String ip) {
        this.ip = ip;
    }
}
