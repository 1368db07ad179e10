/*
 * Mutable Lombok @Data wrapper around one appid string, which can also be created empty.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;

@Data
public class Appid {

    private String appid;

    public Appid(String appid) {
        this.appid = appid;
    }

    public Appid() {
    }
}
