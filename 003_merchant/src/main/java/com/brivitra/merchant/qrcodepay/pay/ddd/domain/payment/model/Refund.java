package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 退款信息
 **/
@Data
@AllArgsConstructor
public class Refund {
    /**
     * 退款金额
     */
    private Money refundAmount;

    /**
     * 退款单号
     */
    private String refundNumber;
}
