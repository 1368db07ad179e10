/*
 * Lists the H5 pay modes, with or without authorization; getName returns the same text as the
 * constant's name.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

public enum H5PayModel {

    //需授权
    AUTH("AUTH"),
    //无需授权
    NOT_AUTH("NOT_AUTH");

    private String name;

    H5PayModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
