/*
 * Wraps one String result value, with an empty constructor and one that sets it.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import lombok.Data;

@Data
public class LacaraPayResult {
    private String lacaraPayResult;

    public LacaraPayResult() {
    }

    public LacaraPayResult(String lacaraPayResult) {
        this.lacaraPayResult = lacaraPayResult;
    }
}
