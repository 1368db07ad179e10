/*
 * Every field binds as a string, totalFee included, so the amount arrives unparsed.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import lombok.Data;

/**
 * 支付二维码下单 (id: websocket id)
 */
@Data
public class CreatePayQrcodeOrderForm {

    private String id;

    private String userId;

    private String totalFee;

    private String channel;

    private String note;
}
