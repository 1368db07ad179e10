/*
 * Wraps a single URL string; Lombok supplies accessors, equals and hashCode.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;

@Data
public class RedirectBackUrl {
    private String url;

    public RedirectBackUrl() {
    }

    public RedirectBackUrl(String url) {
        this.url = url;
    }
}
