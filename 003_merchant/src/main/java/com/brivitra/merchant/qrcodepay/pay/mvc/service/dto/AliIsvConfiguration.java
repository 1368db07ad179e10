/*
 * Six strings with an empty and an all-arguments constructor; the latter takes them in field
 * order, appid first and signType last.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 支付宝服务商接口配置
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AliIsvConfiguration {
    private String appid;

    private String privateKey;

    private String format;

    private String charset;

    private String alipayPublicKey;

    private String signType;
}
