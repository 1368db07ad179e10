/*
 * Carries a refund's ID, number, time (kept as text) and status, the merchant, the paid order it
 * refunds, an external refund number, an appId, a reason and the amount.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import lombok.Data;

import java.math.BigDecimal;

/**
 * Lombok builds getters, setters, equals, hashCode and toString from every field.
 */
@Data
public class CreateRefundDTO {

    /**
     * ID
     */
    private Long refundId;

    /**
     * 平台退款订单号
     */
    private String refundNumber;

    /**
     * 退款时间
     */
    private String refundOrderTime;

    /**
     * 退款状态
     */
    private Byte refundStatus;

    /**
     * 商家用户ID
     */
    private Long merchantUserId;

    /**
     * 商家ID
     */
    private Long merchantId;

    /**
     * 支付订单ID
     */
    private Long orderId;

    /**
     * 支付订单号
     */
    private String orderNumber;

    /**
     * 外部退款订单号
     */
    private String outRefundNumber;

    /**
     * 公众号appId
     */
    private String appid;

    /**
     * 退款原因
     */
    private String refundDesc;

    /**
     * 退款金额
     */
    private BigDecimal refundFee;
}
