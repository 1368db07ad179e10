/*
 * Holds the request fields for an inner call, with constraints that Bean Validation enforces.
 * merchantId and payEntry are required, and the other ids may be null because @Min does not reject
 * null.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class InnerCTBRequest {
    @NotNull
    @Min(1)
    private Long merchantId;
    @NotNull
    @Min(-1)
    @Max(7)
    private Integer payEntry;
    @Min(1)
    private Long merchantUserId;
    @Min(1)
    private Long qrcodeId;
    @Min(1)
    private Long orderId;
    @Min(1)
    private Long memberId;
    private InnerWxMicroPayRequest wx;
}
