/*
 * Wraps one String result value, with an empty constructor and one that sets it.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import lombok.Data;

@Data
public class ChinaumsPayResult {
    private String chinaumsPayResult;

    public ChinaumsPayResult() {
    }

    public ChinaumsPayResult(String chinaumsPayResult) {
        this.chinaumsPayResult = chinaumsPayResult;
    }
}
