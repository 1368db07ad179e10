/*
 * Holds one payment order's amounts, status, times, payer and merchant identifiers as a mutable
 * bean. Lombok's @Data generates its getters, setters, equals, hashCode and toString. No field has
 * a default value, so any field that is never set stays null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import lombok.Data;

import java.math.BigDecimal;

/**
 * All fields are object types, so the Byte codes must be checked for null before unboxing.
 */
@Data public class RefreshDTO {
    // 交易金额
    private BigDecimal transactionAmount;
    // 优惠金额
    private BigDecimal discountAmount;
    // 支付金额
    private BigDecimal realPayAmount;
    // 实入金额
    private BigDecimal paidInAmount;
    // 已退款金额
    private BigDecimal refundAmount;
    // 状态
    private Byte status;
    // 订单创建时间
    private String createTime;
    // 支付完成时间
    private String payTime;
    // 支付类型
    private Byte payType;
    // 支付入口
    private Byte payEntry;
    // 支付端
    private Byte payTerminal;

    // 二维码id
    private Long qrcodeId;
    // 门店Id
    private Long storeId;
    // 门店用户id
    private Long storeUserId;
    private String orderTime;

    private String body;
    /**
     * Generated equals compares BigDecimal fields with BigDecimal.equals, so 1.0 and 1.00 count as
     * unequal.
     */
    private BigDecimal totalFee;
    private String spbillCreateIp;

    /**
     * 支付者id
     */
    private String payerId;
    /**
     * 用户子账号openid
     */
    private String subOpenId;

    private String goodsTag;

    private String detail;

    private String attach;
    private String note;
    // 渠道id
    private Integer payChannelId;

    private String outOrderNumber;

    private String appid;

    private Long merchantUserId;
    private Long merchantId;
    private Long orderId;

    private String orderNumber;
}
