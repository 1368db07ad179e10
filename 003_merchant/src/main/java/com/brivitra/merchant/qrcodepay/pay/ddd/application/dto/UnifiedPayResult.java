/*
 * Holds a single pay info string set by its constructor, with Lombok accessors and equality.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import lombok.Data;

@Data
public class UnifiedPayResult {
    private String payInfo;

    public UnifiedPayResult(String payInfo) {
        this.payInfo = payInfo;
    }
}
