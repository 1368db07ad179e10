/*
 * Carries an order id, a password and a refund fee. BigDecimal keeps the fee's decimal places
 * exact.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.request;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 订单退款的参数
 */
@Data
public class OrderRefundCommon {

    private Long orderId;
    private String password;
    private BigDecimal refundFee;
}
