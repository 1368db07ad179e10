/*
 * createPayQrcode fills all three fields, echoing total fee and channel unchanged from its input.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;

/**
 * 收款二维码: 顾客扫码后进入 /redirect/pay-qrcode-redirect, 按此金额向该收银员付款
 */
@Data
public class CreatePayQrcodeResult {

    private String qrcodeUrl;

    private String totalFee;

    private String channel;
}
