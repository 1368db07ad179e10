/*
 * Carries one refund record: the refund order number, this refund's amount and score, running
 * totals of amount and score, a refund time, a status code and the merchant user behind it. The
 * class does no computation; every value comes from whoever fills it.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class AppSeltctOrderRefundInfoDto {

    private String refundOrderNumber;
    private BigDecimal refundAmount;
    /**
     * The amount and score totals are stored apart from the single-refund values; nothing here
     * keeps a total at or above its single value.
     */
    private BigDecimal refundTotalAmount;
    private Long refundScore;
    private Long refundTotalScore;
    /**
     * Kept as text, so its format depends on the producer and is neither parsed nor checked here.
     */
    private String refundTime;
    /**
     * A raw code; this class holds no mapping from the value to a meaning.
     */
    private Byte status;
    private Long merchantUserId;
    private String refunder;

    public String getRefundOrderNumber() {
        return refundOrderNumber;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public BigDecimal getRefundTotalAmount() {
        return refundTotalAmount;
    }

    public Long getRefundScore() {
        return refundScore;
    }

    public Long getRefundTotalScore() {
        return refundTotalScore;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public Byte getStatus() {
        return status;
    }

    public Long getMerchantUserId() {
        return merchantUserId;
    }

    public String getRefunder() {
        return refunder;
    }

    public void setRefundOrderNumber(String refundOrderNumber) {
        this.refundOrderNumber = refundOrderNumber;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundTotalAmount(BigDecimal refundTotalAmount) {
        this.refundTotalAmount = refundTotalAmount;
    }

    public void setRefundScore(Long refundScore) {
        this.refundScore = refundScore;
    }

    public void setRefundTotalScore(Long refundTotalScore) {
        this.refundTotalScore = refundTotalScore;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public void setMerchantUserId(Long merchantUserId) {
        this.merchantUserId = merchantUserId;
    }

    public void setRefunder(String refunder) {
        this.refunder = refunder;
    }
}
