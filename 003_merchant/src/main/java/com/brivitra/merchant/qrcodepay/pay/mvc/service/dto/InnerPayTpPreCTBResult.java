/*
 * needRedirect is a primitive, so an unset result reads false; orderId may be null.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;

@Data
public class InnerPayTpPreCTBResult {
    private boolean needRedirect;

    private String redirectUrl;

    private Long orderId;
}
