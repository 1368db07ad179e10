/*
 * Describes one order row with ids for the merchant, store and users, the order number and amount,
 * a payment time, refund figures and raw status and pay-entry codes. Each code has a matching text
 * field for display. All fields are independent. Setting a code does not update its text, and the
 * three refund-related amounts are never derived from each other here. Callers must fill them in
 * step.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class BoxOrderDTO {

    private Long id;
    private Long merchantId;
    private Long storeId;
    private Long storeUserId;
    private Long merchantUserId;
    private String orderNumber;
    private BigDecimal orderAmount;
    private Byte status;
    private Byte payEntry;
    /**
     * Stored as a string, not a date type, so no parsing or time-zone handling happens in this
     * class.
     */
    private String payTime;
    /**
     * The summed refund, real paid and refundable amounts are three separate fields. The class
     * does not compute refundable as paid minus refunded, so a caller changing one must recompute
     * the others.
     */
    private BigDecimal sumRefundAmount;
    private BigDecimal realPayAmount;
    private BigDecimal refundableAmount;

    /**
     * Readable companions to payEntry and status. They start null and change only through their
     * own setters, so they can fall out of step with the codes.
     */
    private String payEntryText;
    private String statusText;

    public Long getId() {
        return id;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public Long getStoreId() {
        return storeId;
    }

    public Long getStoreUserId() {
        return storeUserId;
    }

    public Long getMerchantUserId() {
        return merchantUserId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public Byte getStatus() {
        return status;
    }

    public Byte getPayEntry() {
        return payEntry;
    }

    public String getPayTime() {
        return payTime;
    }

    public BigDecimal getSumRefundAmount() {
        return sumRefundAmount;
    }

    public BigDecimal getRealPayAmount() {
        return realPayAmount;
    }

    public BigDecimal getRefundableAmount() {
        return refundableAmount;
    }

    public String getPayEntryText() {
        return payEntryText;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public void setStoreUserId(Long storeUserId) {
        this.storeUserId = storeUserId;
    }

    public void setMerchantUserId(Long merchantUserId) {
        this.merchantUserId = merchantUserId;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public void setPayEntry(Byte payEntry) {
        this.payEntry = payEntry;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setSumRefundAmount(BigDecimal sumRefundAmount) {
        this.sumRefundAmount = sumRefundAmount;
    }

    public void setRealPayAmount(BigDecimal realPayAmount) {
        this.realPayAmount = realPayAmount;
    }

    public void setRefundableAmount(BigDecimal refundableAmount) {
        this.refundableAmount = refundableAmount;
    }

    public void setPayEntryText(String payEntryText) {
        this.payEntryText = payEntryText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
