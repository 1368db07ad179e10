/*
 * Holds the details of one payment callback notification as a mutable bean: the order and channel
 * trade numbers, the trade state, four amounts, the pay time, the payer and the channel id. Values
 * go in through setters and come out through getters with no checks or conversion, so nulls pass
 * through unchanged. Equality, hashing and the text form all cover the same ten fields, which
 * keeps equals and hashCode consistent with each other.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * 支付回调通知信息
 */
public class TransactionCallbackInfo {
    /**订单系统当前的交易状态*/
    private String tradeState;
    /**系统订单号*/
    private String orderNumber;
    /**支付渠道交易号*/
    private String tradeNumber;
    /**交易金额*/
    private BigDecimal transactionFee;
    /**折扣金额*/
    private BigDecimal discountAmount;
    /**买家付款金额*/
    private BigDecimal realPayAmount;
    /**实际到账金额*/
    private BigDecimal paidInAmount;
    /** 支付时间 */
    private String payTime;
    /**支付者id*/
    private String payerId;

    /**
     * Channel id is held as a nullable Integer rather than an int, so an unset channel stays null,
     * and two unset values compare equal in equals.
     */
    private Integer payChannelId;

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getTradeNumber() {
        return tradeNumber;
    }

    public void setTradeNumber(String tradeNumber) {
        this.tradeNumber = tradeNumber;
    }

    public BigDecimal getTransactionFee() {
        return transactionFee;
    }

    public void setTransactionFee(BigDecimal transactionFee) {
        this.transactionFee = transactionFee;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public BigDecimal getRealPayAmount() {
        return realPayAmount;
    }

    public void setRealPayAmount(BigDecimal realPayAmount) {
        this.realPayAmount = realPayAmount;
    }

    public BigDecimal getPaidInAmount() {
        return paidInAmount;
    }

    public void setPaidInAmount(BigDecimal paidInAmount) {
        this.paidInAmount = paidInAmount;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayerId() {
        return payerId;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public Integer getPayChannelId() {
        return payChannelId;
    }

    public void setPayChannelId(Integer payChannelId) {
        this.payChannelId = payChannelId;
    }

    /**
     * Two objects are equal only when they are of the same class and all ten fields match through
     * Objects.equals, which treats two nulls as equal. The BigDecimal amounts compare with their
     * scale, so a fee of 10.0 against a fee of 10.00 makes the objects unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TransactionCallbackInfo that = (TransactionCallbackInfo) o;
        return Objects.equals(tradeState, that.tradeState) &&
                Objects.equals(orderNumber, that.orderNumber) &&
                Objects.equals(tradeNumber, that.tradeNumber) &&
                Objects.equals(transactionFee, that.transactionFee) &&
                Objects.equals(discountAmount, that.discountAmount) &&
                Objects.equals(realPayAmount, that.realPayAmount) &&
                Objects.equals(paidInAmount, that.paidInAmount) &&
                Objects.equals(payTime, that.payTime) &&
                Objects.equals(payerId, that.payerId) &&
                Objects.equals(payChannelId, that.payChannelId);
    }

    /**
     * Hashes the same ten fields that equals compares. Every field is settable, so changing one
     * after the object is stored in a hash-based collection changes its hash, and the collection
     * can no longer find it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(tradeState, orderNumber, tradeNumber, transactionFee, discountAmount, realPayAmount, paidInAmount, payTime, payerId, payChannelId);
    }

    /**
     * String fields are wrapped in single quotes and amounts are printed bare, so a null string
     * field still shows as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "TransactionCallbackInfo{" +
                "tradeState='" + tradeState + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", tradeNumber='" + tradeNumber + '\'' +
                ", transactionFee=" + transactionFee +
                ", discountAmount=" + discountAmount +
                ", realPayAmount=" + realPayAmount +
                ", paidInAmount=" + paidInAmount +
                ", payTime='" + payTime + '\'' +
                ", payerId='" + payerId + '\'' +
                ", payChannelId=" + payChannelId +
                '}';
    }
}
