/*
 * Holds merchant payment totals: total amount, order count and refund amount as strings, plus the
 * real paid and discount amounts as BigDecimal. Its two amount getters turn a missing value into
 * "0.00".
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

/**
 * Jackson drops null properties. Because getTotalAmount and getRefundAmount never return null,
 * those two are still written, while a null count, real paid amount or discount amount is left
 * out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantCountOrderPayCommon {

    private String totalAmount;
    private String totalOrderCount;
    private String refundAmount;
    private BigDecimal realPayAmount;
    private BigDecimal discountAmount;

    public BigDecimal getRealPayAmount() {
        return realPayAmount;
    }

    public void setRealPayAmount(BigDecimal realPayAmount) {
        this.realPayAmount = realPayAmount;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getTotalAmount() {
        // A null or empty value is replaced with "0.00" and stored back in the field, so this
        // getter changes the object's state.
        if (totalAmount == null || "".equals(totalAmount)) {
            totalAmount = "0.00";
        }
        return totalAmount;
    }

    public String getRefundAmount() {
        // The same defaulting as getTotalAmount applies here, so a refund amount set to "" reads
        // back as "0.00".
        if (refundAmount == null || "".equals(refundAmount)) {
            refundAmount = "0.00";
        }
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Unlike the amount getters, this one has no default and can return null.
     */
    public String getTotalOrderCount() {
        return totalOrderCount;
    }

    public void setTotalOrderCount(String totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }
}
