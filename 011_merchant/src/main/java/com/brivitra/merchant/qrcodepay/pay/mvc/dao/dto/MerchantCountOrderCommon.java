/*
 * Holds aggregate order statistics, and Jackson leaves out any null field. Totals and the order
 * count are strings, while the real-paid and discount sums are BigDecimal. The totalAmount and
 * refundAmount getters turn a null or empty value into "0.00" and store it back, so those two
 * fields are not null after a get.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantCountOrderCommon {

    private String totalAmount;

    private String totalOrderCount;

    private String refundAmount;

    /**
     * Stays null unless it is set, so it drops out of JSON when missing, unlike the string totals.
     */
    private BigDecimal realPayAmount;// 总交易额--实收

    private BigDecimal discountAmount;// 总优惠金额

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
        // Jackson serializes through this getter, so a total that was never set comes out as
        // "0.00" and is not dropped by NON_NULL.
        if (this.totalAmount == null || "".equals(this.totalAmount)) {
            this.totalAmount = "0.00";
        }
        return totalAmount;
    }

    public String getRefundAmount() {
        // Same defaulting as the total: a null or "" refund becomes "0.00" and is written to the
        // field.
        if (this.refundAmount == null || "".equals(this.refundAmount)) {
            this.refundAmount = "0.00";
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
     * Has no default, so a missing count stays null and is left out of the JSON.
     */
    public String getTotalOrderCount() {
        return totalOrderCount;
    }


    public void setTotalOrderCount(String totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }

}
