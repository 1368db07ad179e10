/*
 * Carries refund statistics for order printing, with a count and an amount for each payment
 * channel plus overall totals. Lombok generates the accessors. Counts are Integer and amounts are
 * BigDecimal, so a field that is never set stays null rather than zero. The class itself does not
 * sum the channel fields into the totals.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 订单打印退款按支付类型统计
 **/
@Data
public class AppPrintRefundStatisticsDto {

    /**
     * 支付宝
     */
    private Integer aliRefundNumber;
    /**
     * 支付宝
     */
    private BigDecimal aliRefundAmount;

    /**
     * 微信
     */
    private Integer wxRefundNumber;
    /**
     * 微信
     */
    private BigDecimal wxRefundAmount;

    /**
     * 银行
     */
    private Integer bankRefundNumber;
    /**
     * 银行
     */
    private BigDecimal bankRefundAmount;


    /**
     * 翼支付
     */
    private Integer wingPayRefundNumber;
    /**
     * 翼支付
     */
    private BigDecimal wingPayRefundAmount;

    /**
     * Refund count and amount for instalment payments, paired like the other channels.
     */
    private Integer instalmentPayRefundNumber;
    private BigDecimal instalmentPayRefundAmount;

    /**
     * Refund count and amount for UnionPay payments.
     */
    private Integer unionPayRefundNumber;
    private BigDecimal unionPayRefundAmount;

    /**
     * 会员卡
     */
    private Integer memberCardRefundNumber;
    /**
     * 会员卡
     */
    private BigDecimal memberCardRefundAmount;

    /**
     * 总计退款单数
     */
    private Integer refundNumber;
    /**
     * 总计退款金额
     */
    private BigDecimal refundAmount;

}
