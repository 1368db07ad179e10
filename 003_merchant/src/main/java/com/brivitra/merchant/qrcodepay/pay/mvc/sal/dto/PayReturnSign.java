/*
 * Lombok @Data holder. The snake_case fields yield accessors such as getNonce_str and
 * getPrepay_id.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto;

import lombok.Data;

@Data
public class PayReturnSign {
    private String timestamp;

    private String nonce_str;

    private String prepay_id;

    private String sign;

    private String appid;

    private Long orderId;
}
