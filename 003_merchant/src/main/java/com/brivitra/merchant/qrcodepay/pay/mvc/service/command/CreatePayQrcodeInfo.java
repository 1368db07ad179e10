/*
 * Both values stay strings, so createPayQrcode puts them into the URL unparsed.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.Data;

/**
 * 收款二维码的金额和支付渠道 (由 CreatePayQrcodeForm 按名复制)
 */
@Data
public class CreatePayQrcodeInfo {

    private String totalFee;

    private String channel;
}
