/*
 * Wraps a callback URL string; the no-arg constructor leaves it null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;

@Data
public class CallBackUrl {
    private String url;

    public CallBackUrl() {
    }

    public CallBackUrl(String url) {
        this.url = url;
    }
}
