/*
 * Holds aggregated order figures for a date held as a string in createTime. It has the same
 * amount, count, discount and fee fields as the per-store statistics, but no store identity.
 * Lombok @Data supplies accessors, equals/hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.math.BigDecimal;

/**
 * NON_NULL drops null fields from serialized JSON, so a total that was never set is left out of
 * the output rather than written as null.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Data
public class OrderStreamCountDTO {

    private BigDecimal actualRevenue;

    /** 结算金额 */
    private BigDecimal settlementTotalFee;
    
    /** 结算退款金额 */
    private BigDecimal settlementRefundFee;

    /** 实收金额 */
    private BigDecimal realPayAmount;

    /** 订单金额 */
    private BigDecimal orderAmount;

    /** 订单笔数 */
    private Integer orderTotal;

    /** 商家优惠 */
    private BigDecimal merchantDiscount;

    /** 第三方优惠 */
    private BigDecimal otherDiscount;

    /** 优惠合计 */
    private BigDecimal discount;

    /** 退款金额 */
    private BigDecimal refundAmount;

    /** 退款笔数 */
    private Integer refundCount;

    /** 日期 */
    private String createTime;

    /** 服务费 */
    private BigDecimal serviceFee;
}
