/*
 * Holds one callback string in a Lombok bean that has accessors, equals, hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OrderCallBackReq {

    private String callback;

    public OrderCallBackReq(String callback) {
        this.callback = callback;
    }
}
