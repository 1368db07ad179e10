/*
 * Holds the four timestamps of an order (payment, refund, creation, last update) as java.util.Date
 * values set once by the constructor, with no setters. The Date references are stored and returned
 * as they are, so a caller that mutates one changes the value held here.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto;

import java.util.Date;

/**
 * 订单统计 - 订单时间
 */
public class OrderPayTime {
    /**
     * 支付时间
     */
    private Date payTime;

    /**
     * 退款时间
     */
    private Date refundTime;

    /**
     * 下单时间
     */
    private Date createTime;

    /**
     * 更新时间
     */
    private Date updateTime;

    public Date getPayTime() {
        return payTime;
    }

    public Date getRefundTime() {
        return refundTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public OrderPayTime(Date payTime, Date refundTime, Date createTime, Date updateTime) {
        this.payTime = payTime;
        this.refundTime = refundTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
}
