/*
 * Carries the details of a successful payment: amount, time, order number and ascription name,
 * plus an otTime string. It can be built all at once through the four-argument constructor or
 * filled field by field through setters.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import java.math.BigDecimal;
import java.util.Date;

public class PaySuccessDTO {

    private BigDecimal payAmount;

    private Date payTime;

    private String orderNumber;

    private String ascriptionName;

    /**
     * Stored as a String rather than a Date, and set only through setOtTime, because neither
     * constructor assigns it.
     */
    private String otTime;

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public Date getPayTime() {
        return payTime;
    }

    public void setPayTime(Date payTime) {
        this.payTime = payTime;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getAscriptionName() {
        return ascriptionName;
    }

    public void setAscriptionName(String ascriptionName) {
        this.ascriptionName = ascriptionName;
    }

    public String getOtTime() {
        return otTime;
    }

    public void setOtTime(String otTime) {
        this.otTime = otTime;
    }

    /**
     * Leaves otTime null, so callers needing it must call setOtTime afterwards; payTime is kept as
     * the same Date reference that was passed in.
     */
    public PaySuccessDTO(BigDecimal payAmount, Date payTime, String orderNumber, String ascriptionName) {
        this.payAmount = payAmount;
        this.payTime = payTime;
        this.orderNumber = orderNumber;
        this.ascriptionName = ascriptionName;
    }

    @Override
    public String toString() {
        // Omits otTime, so two objects differing only in otTime print identically.
        return "PaySuccessDTO{" +
                "payAmount=" + payAmount +
                ", payTime=" + payTime +
                ", orderNumber='" + orderNumber + '\'' +
                ", ascriptionName='" + ascriptionName + '\'' +
                '}';
    }

    /**
     * Leaves every field null.
     */
    public PaySuccessDTO() {
    }
}
