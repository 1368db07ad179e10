/*
 * Wraps one status byte, with Lombok accessors and both no-argument and all-argument constructors.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.query.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 商户支付宝签约状态
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AliPayMerchantSignInfoDTO {
    private Byte status;
}
