/*
 * Holds the pay, refund, creation and update timestamps of a payment order. The constructor keeps
 * the given Date references and the getters hand back those same mutable objects, any of which may
 * be null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import java.util.Date;

/**
 * 支付时间VO
 */
public class OrderPayTime {

    private Date payTime;

    private Date refundTime;

    private Date createTime;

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
