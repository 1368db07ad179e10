package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 交易事件：支付时 number 为订单号、type 为 0，退款时 number 为退款单号、type 为 1
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TransOrderEvent {
    private Long merchantId;

    private String number;

    private Byte type;
}
