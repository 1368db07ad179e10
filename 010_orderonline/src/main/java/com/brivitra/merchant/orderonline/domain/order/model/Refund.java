/*
 * Holds one refund against an order: the order's raw id, refund serial number, amount, type and
 * time. Each value is set once in the constructor and read through a getter; the id comes from
 * Entity.
 */
package com.brivitra.merchant.orderonline.domain.order.model;

import com.brivitra.dddbase.Entity;

import java.math.BigDecimal;
import java.util.Date;

public class Refund extends Entity<RefundId>{

    /**
     * 订单id
     */
    private Long orderId;
    /**
     * 退款流水号
     */
    private String refundOrderNumber;
    /**
     * 退款金额
     */
    private BigDecimal refundAmount;
    /**
     * 退款类型
     */
    private String refundType;
    /**
     * 退款时间
     */
    private Date refundTime;

    public Long getOrderId() {
        return orderId;
    }

    public String getRefundOrderNumber() {
        return refundOrderNumber;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public String getRefundType() {
        return refundType;
    }

    public Date getRefundTime() {
        return refundTime;
    }

    /**
     * Takes the order's raw Long key rather than an OrderId, and assigns no id; an id is set
     * later, as RefundRepository.save does.
     */
    public Refund(Long orderId, String refundOrderNumber, BigDecimal refundAmount, String refundType, Date refundTime) {
        this.orderId = orderId;
        this.refundOrderNumber = refundOrderNumber;
        this.refundAmount = refundAmount;
        this.refundType = refundType;
        this.refundTime = refundTime;
    }
}
