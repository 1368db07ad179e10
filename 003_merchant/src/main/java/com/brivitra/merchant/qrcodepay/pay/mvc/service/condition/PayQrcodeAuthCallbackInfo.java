/*
 * Lombok holder: a Long user id plus untyped totalFee and channel values.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.condition;

import lombok.Data;

@Data
public class PayQrcodeAuthCallbackInfo {
    private Long userId;

    private Object totalFee;

    private Object channel;
}
