/*
 * Groups the money figures of one payment order as BigDecimal values: the order amount, the
 * discount, the amount actually paid, the amount received, the refunded amount, and the settlement
 * refund and total fees. The constructor stores each argument as given, and nothing here computes
 * or checks how the figures relate, so callers must supply each one consistently.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import java.math.BigDecimal;

/**
 * 支付金额VO
 */
public class OrderPayMoney {
    /**
     * 订单金额
     */
    private BigDecimal amount;
    /**
     * 折扣金额
     */
    private BigDecimal discount;
    /**
     * 实际支付金额
     */
    private BigDecimal realPayAmount;
    /**
     * 实收金额
     */
    private BigDecimal paidInAmount;
    /**
     * 退款金额
     */
    private BigDecimal refundAmount;
    /**
     * 结算退款金额
     */
    private BigDecimal settlementRefundFee;
    /**
     * 结算订单金额
     */
    private BigDecimal settlementTotalFee;


    /**
     * Together with setRealPayAmount, the only way to change a figure after construction; the
     * other five stay as constructed.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setRealPayAmount(BigDecimal realPayAmount) {
        this.realPayAmount = realPayAmount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public BigDecimal getRealPayAmount() {
        return realPayAmount;
    }

    public BigDecimal getPaidInAmount() {
        return paidInAmount;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public BigDecimal getSettlementRefundFee() {
        return settlementRefundFee;
    }

    public BigDecimal getSettlementTotalFee() {
        return settlementTotalFee;
    }

    /**
     * All seven parameters are positional and of one type, so swapping two amounts still compiles;
     * null is accepted for any of them.
     */
    public OrderPayMoney(BigDecimal amount, BigDecimal discount, BigDecimal realPayAmount,
                         BigDecimal paidInAmount, BigDecimal refundAmount, BigDecimal settlementRefundFee,
                         BigDecimal settlementTotalFee) {
        this.amount = amount;
        this.discount = discount;
        this.realPayAmount = realPayAmount;
        this.paidInAmount = paidInAmount;
        this.refundAmount = refundAmount;
        this.settlementRefundFee = settlementRefundFee;
        this.settlementTotalFee = settlementTotalFee;
    }
}
