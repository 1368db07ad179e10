/*
 * Pre-order result: whether the client must redirect, the redirect URL and the order id.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import lombok.Data;

/**
 * 第三方预下单的结果: 是否需要跳转及跳转地址
 */
@Data
public class InnerPayTpPreCTBResponse {

    private boolean needRedirect;
    private String redirectUrl;
    private Long orderId;
}
