/*
 * Lombok holder; endTime and userId are Long, totalFee and userAgent strings, channel untyped.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.condition;

import lombok.Data;

@Data
public class PayQrcodeRedirectInfo {
    private Long endTime;

    private Long userId;

    private String userAgent;

    private String totalFee;

    private Object channel;
}
