/*
 * Holds one refund record for order queries: identifiers, time, amounts, status and coupon counts,
 * with the raw request data and item list kept as plain strings.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import lombok.Data;

import java.math.BigDecimal;

/**
 * Amounts are BigDecimal, while refundTime is kept as an unparsed string.
 */
@Data
public class RefundInfoDTO {

    /** 交易退款编号 */
    private String tradeRefundId;

    /** 外部退款单号 */
    private String outRefundNo;

    /** 退款时间 */
    private String refundTime;

    /** 退款金额 */
    private BigDecimal refundAmount;

    /** 退款状态 */
    private Byte refundStatus;

    /** 优惠退款金额 */
    private BigDecimal couponRefundFee;

    /** 优惠券退款数量 */
    private Integer couponRefundCount;

    /** 请求退款参数 */
    private String refundData;

    /** 满减优惠退款金额 */
    private BigDecimal presentRefundMdiscountAmount;

    /** 优惠码折扣优惠退款金额 */
    private BigDecimal presentRefundDiscountAmount;

    /** 订单项 */
    private String refundDetailItemList;
}
