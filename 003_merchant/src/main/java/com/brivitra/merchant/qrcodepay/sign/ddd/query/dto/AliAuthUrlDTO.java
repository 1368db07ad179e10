/*
 * Pairs an authorization URL with an appid; Lombok supplies the accessors plus empty and all-field
 * constructors.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.query.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 支付宝授权地址与服务商 appid
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AliAuthUrlDTO {
    private String url;

    private String appid;
}
