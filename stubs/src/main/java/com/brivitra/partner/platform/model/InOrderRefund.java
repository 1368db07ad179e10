// Stand-in for the maker's platform data library: a row of table in_order_refund.
package com.brivitra.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

public class InOrderRefund {

    private Long id;

    private Date createTime;

    private Long merchantId;

    private Long merchantUserId;

    private Long orderId;

    private Long orderTranscationId;

    private Byte payEntry;

    private BigDecimal refundAmount;

    private BigDecimal refundBuyerAmount;

    private BigDecimal refundDiscountAmount;

    private BigDecimal refundMerchantAmount;

    private String refundOrderNumber;

    private Date refundTime;

    private BigDecimal settlementRefundFee;

    private Byte status;

    private Long storeId;

    private Date updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public Long getMerchantUserId() {
        return merchantUserId;
    }

    public void setMerchantUserId(Long merchantUserId) {
        this.merchantUserId = merchantUserId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getOrderTranscationId() {
        return orderTranscationId;
    }

    public void setOrderTranscationId(Long orderTranscationId) {
        this.orderTranscationId = orderTranscationId;
    }

    public Byte getPayEntry() {
        return payEntry;
    }

    public void setPayEntry(Byte payEntry) {
        this.payEntry = payEntry;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public BigDecimal getRefundBuyerAmount() {
        return refundBuyerAmount;
    }

    public void setRefundBuyerAmount(BigDecimal refundBuyerAmount) {
        this.refundBuyerAmount = refundBuyerAmount;
    }

    public BigDecimal getRefundDiscountAmount() {
        return refundDiscountAmount;
    }

    public void setRefundDiscountAmount(BigDecimal refundDiscountAmount) {
        this.refundDiscountAmount = refundDiscountAmount;
    }

    public BigDecimal getRefundMerchantAmount() {
        return refundMerchantAmount;
    }

    public void setRefundMerchantAmount(BigDecimal refundMerchantAmount) {
        this.refundMerchantAmount = refundMerchantAmount;
    }

    public String getRefundOrderNumber() {
        return refundOrderNumber;
    }

    public void setRefundOrderNumber(String refundOrderNumber) {
        this.refundOrderNumber = refundOrderNumber;
    }

    public Date getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(Date refundTime) {
        this.refundTime = refundTime;
    }

    public BigDecimal getSettlementRefundFee() {
        return settlementRefundFee;
    }

    public void setSettlementRefundFee(BigDecimal settlementRefundFee) {
        this.settlementRefundFee = settlementRefundFee;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
