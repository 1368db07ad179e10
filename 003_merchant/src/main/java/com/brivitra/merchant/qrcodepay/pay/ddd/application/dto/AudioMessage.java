/*
 * Pairs an order number with its message text; Lombok supplies an empty and an all-fields
 * constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 云音箱播报消息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AudioMessage {
    private String orderNumber;

    private String message;
}
