/*
 * Holds the outcome of a pre-order call (order id, order number and payment URL) with Lombok
 * accessors and both constructors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 预下单结果：订单 id、订单号与支付地址
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PreOrderResult {
    private Long orderId;

    private String orderNumber;

    private String paymentUrl;
}
