/*
 * A plain mutable holder of order statistics. Each payment channel has a paired Integer count and
 * BigDecimal amount, and there are also refund and discount totals, an unprefixed overall number
 * and amount, and a start and end Date for the period. Every field is a wrapper type, so it stays
 * null rather than zero until its setter runs. Code that sums or formats these values must handle
 * null. There is no logic beyond getters and setters, and the field declarations are scattered
 * among the accessors.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import java.math.BigDecimal;
import java.util.Date;

public class AppResultStatistics {

    /**
     * Counts and amounts pair by prefix: paidIn, discount, unionpay, wingPay, bank, refund, ali,
     * wx and instalmentPay. Nothing enforces that a count and its amount are set together.
     */
    private Integer paidInNumber;

    /**
     * BigDecimal keeps exact decimal values. Its equals also compares scale, so 1.0 and 1.00 are
     * unequal, and compareTo is the reliable way to compare amounts.
     */
    private BigDecimal paidInAmount;

    private Integer discountNumber;

    private BigDecimal discountAmount;
    private Integer unionpayNumber;

    private BigDecimal unionpayAmount;

    public Integer getPaidInNumber() {
        return paidInNumber;
    }

    public void setPaidInNumber(Integer paidInNumber) {
        this.paidInNumber = paidInNumber;
    }

    public BigDecimal getPaidInAmount() {
        return paidInAmount;
    }

    public void setPaidInAmount(BigDecimal paidInAmount) {
        this.paidInAmount = paidInAmount;
    }

    public Integer getDiscountNumber() {
        return discountNumber;
    }

    public void setDiscountNumber(Integer discountNumber) {
        this.discountNumber = discountNumber;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Integer getUnionpayNumber() {
        return unionpayNumber;
    }

    public void setUnionpayNumber(Integer unionpayNumber) {
        this.unionpayNumber = unionpayNumber;
    }

    public BigDecimal getUnionpayAmount() {
        return unionpayAmount;
    }

    public void setUnionpayAmount(BigDecimal unionpayAmount) {
        this.unionpayAmount = unionpayAmount;
    }

    public Integer getWingPayNumber() {
        return wingPayNumber;
    }

    public void setWingPayNumber(Integer wingPayNumber) {
        this.wingPayNumber = wingPayNumber;
    }

    public BigDecimal getWingPayAmount() {
        return wingPayAmount;
    }

    public void setWingPayAmount(BigDecimal wingPayAmount) {
        this.wingPayAmount = wingPayAmount;
    }

    /**
     * wingPayNumber and wingPayAmount are declared after their accessors, which Java allows.
     * Lombok is not used here, so each new field needs its own getter and setter written by hand.
     */
    private Integer wingPayNumber;

    private BigDecimal wingPayAmount;

    public Integer getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(Integer bankNumber) {
        this.bankNumber = bankNumber;
    }

    private Integer bankNumber;

    public BigDecimal getBankAmount() {
        return bankAmount;
    }

    public void setBankAmount(BigDecimal bankAmount) {
        this.bankAmount = bankAmount;
    }

    private BigDecimal bankAmount;

    public Date getStartTime() {
        return startTime;
    }

    /**
     * The setter stores the caller's Date reference itself. A later change to that Date object
     * through the caller's reference also changes this value.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * Nothing here checks that startTime comes before endTime, or that either one is set.
     */
    private Date startTime;

    private Date endTime;

    public Integer getRefundNumber() {
        return refundNumber;
    }

    public void setRefundNumber(Integer refundNumber) {
        this.refundNumber = refundNumber;
    }

    /**
     * The matching refundAmount field is declared further down, next to its own accessors.
     */
    private Integer refundNumber;


    public Integer getAliNumber() {
        return aliNumber;
    }

    public void setAliNumber(Integer aliNumber) {
        this.aliNumber = aliNumber;
    }

    public BigDecimal getAliAmount() {
        return aliAmount;
    }

    public void setAliAmount(BigDecimal aliAmount) {
        this.aliAmount = aliAmount;
    }

    public Integer getWxNumber() {
        return wxNumber;
    }

    public void setWxNumber(Integer wxNumber) {
        this.wxNumber = wxNumber;
    }

    public BigDecimal getWxAmount() {
        return wxAmount;
    }

    public void setWxAmount(BigDecimal wxAmount) {
        this.wxAmount = wxAmount;
    }

    private Integer aliNumber;

    private BigDecimal aliAmount;

    private Integer wxNumber;

    private BigDecimal wxAmount;


    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    private BigDecimal refundAmount;
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * amount and number carry no channel prefix. Nothing here makes them equal the sum of the
     * per-channel fields, so the class that fills them decides that.
     */
    private BigDecimal amount;

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    private Integer number;

    /**
     * Like the other counts, this starts as null, and a getter call before setInstalmentPayNumber
     * returns null, not zero.
     */
    private Integer instalmentPayNumber;

    public Integer getInstalmentPayNumber() {
        return instalmentPayNumber;
    }

    public void setInstalmentPayNumber(Integer instalmentPayNumber) {
        this.instalmentPayNumber = instalmentPayNumber;
    }

    public BigDecimal getInstalmentPayAmount() {
        return instalmentPayAmount;
    }

    public void setInstalmentPayAmount(BigDecimal instalmentPayAmount) {
        this.instalmentPayAmount = instalmentPayAmount;
    }

    private BigDecimal instalmentPayAmount;
}
