/*
 * Holds one set of order statistics: an order count and amount, counts for each payment channel
 * and entry type, a member-card count and amount, and a refund amount. The class only stores
 * values that a caller sets; it computes and checks nothing. Every Integer count starts at zero,
 * but the BigDecimal amounts start as null. Code that sums or formats the amounts must therefore
 * handle null whenever no setter was called.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import java.math.BigDecimal;

/**
 * A plain bean with no Lombok, so every accessor is written by hand and a new field needs its own
 * getter and setter.
 */
public class AppResultOrderStatistical {

    /**
     * 订单笔数
     */
    private Integer orderNumber = 0;
    /**
     * 订单金额
     */
    private BigDecimal orderAmount;
    /**
     * 微信支付笔数
     */
    private Integer wxNumber = 0;
    /**
     * 支付宝笔数
     */
    private Integer aliyunNumber = 0;
    /**
     * 银行卡
     */
    private Integer bankCardNumber = 0;
    /**
     * 翼支付
     */
    private Integer bestNumber = 0;
    /**
     * This count has no description, and no code here says which channel it counts; like the other
     * counts it starts at zero.
     */
    private Integer lbfNumber = 0;
    /**
     * 银联
     */
    private Integer unionPayNumber = 0;
    /**
     * 小程序笔数
     */
    private Integer miniProgramNumber = 0;
    /**
     * 点餐笔数
     */
    private Integer orderingNumber = 0;
    /**
     * 会员卡笔数
     */
    private Integer memberCardNumber = 0;
    /**
     * 会员卡金额
     */
    private BigDecimal memberCardAmount;
    /**
     * 退款金额
     */
    private BigDecimal refundAmount;

    public Integer getOrderNumber() {
        return orderNumber;
    }

    /**
     * Returns null, not zero, until setOrderAmount is called, because the field has no initial
     * value.
     */
    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public Integer getWxNumber() {
        return wxNumber;
    }

    public Integer getAliyunNumber() {
        return aliyunNumber;
    }

    public Integer getBankCardNumber() {
        return bankCardNumber;
    }

    public Integer getBestNumber() {
        return bestNumber;
    }

    public Integer getLbfNumber() {
        return lbfNumber;
    }

    public Integer getUnionPayNumber() {
        return unionPayNumber;
    }

    public Integer getMiniProgramNumber() {
        return miniProgramNumber;
    }

    public Integer getOrderingNumber() {
        return orderingNumber;
    }

    public Integer getMemberCardNumber() {
        return memberCardNumber;
    }

    /**
     * Returns null until set, even when memberCardNumber is still its default of zero.
     */
    public BigDecimal getMemberCardAmount() {
        return memberCardAmount;
    }

    /**
     * Like the other amounts, this stays null when no refund amount was ever set.
     */
    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    /**
     * Passing null replaces the zero default, so getOrderNumber can return null afterwards; the
     * same holds for every Integer setter here.
     */
    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setWxNumber(Integer wxNumber) {
        this.wxNumber = wxNumber;
    }

    public void setAliyunNumber(Integer aliyunNumber) {
        this.aliyunNumber = aliyunNumber;
    }

    public void setBankCardNumber(Integer bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public void setBestNumber(Integer bestNumber) {
        this.bestNumber = bestNumber;
    }

    public void setLbfNumber(Integer lbfNumber) {
        this.lbfNumber = lbfNumber;
    }

    public void setUnionPayNumber(Integer unionPayNumber) {
        this.unionPayNumber = unionPayNumber;
    }

    public void setMiniProgramNumber(Integer miniProgramNumber) {
        this.miniProgramNumber = miniProgramNumber;
    }

    public void setOrderingNumber(Integer orderingNumber) {
        this.orderingNumber = orderingNumber;
    }

    public void setMemberCardNumber(Integer memberCardNumber) {
        this.memberCardNumber = memberCardNumber;
    }

    public void setMemberCardAmount(BigDecimal memberCardAmount) {
        this.memberCardAmount = memberCardAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }
}
