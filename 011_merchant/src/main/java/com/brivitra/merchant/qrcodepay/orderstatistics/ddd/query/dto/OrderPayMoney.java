/*
 * Groups the BigDecimal amounts of one order: the order amount, discount, amount actually paid,
 * amount received, refunded amount, and the amounts at refund time and received after refund.
 * Values are passed to the constructor and returned unchanged, and the class computes no relation
 * between them. Only amount has a setter, so it is the one value that can be replaced after
 * construction.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto;

import java.math.BigDecimal;

/**
 * 订单金额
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
     * 实际到账金额
     */
    private BigDecimal paidInAmount;

    /**
     * 退款金额
     */
    private BigDecimal refundAmount;

    /**
     * 退款时金额
     */
    private BigDecimal settlementRefundFee;

    /**
     * 退款后实际到账金额
     */
    private BigDecimal settlementTotalFee;




    public void setAmount(BigDecimal amount) {
        this.amount = amount;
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
     * Stores each argument as given, without null checks or rescaling, so precision and scale are
     * whatever the caller supplies.
     */
    public OrderPayMoney(BigDecimal amount, BigDecimal discount, BigDecimal realPayAmount, BigDecimal paidInAmount, BigDecimal refundAmount, BigDecimal settlementRefundFee, BigDecimal settlementTotalFee) {
        this.amount = amount;
        this.discount = discount;
        this.realPayAmount = realPayAmount;
        this.paidInAmount = paidInAmount;
        this.refundAmount = refundAmount;
        this.settlementRefundFee = settlementRefundFee;
        this.settlementTotalFee = settlementTotalFee;
    }
}
