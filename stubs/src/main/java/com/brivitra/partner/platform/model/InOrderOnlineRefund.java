// Stand-in for the maker's platform data library: a row of table in_order_online_refund.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InOrderOnlineRefund {

    private Long id;

    private Date refundTime;

    private String refundType;

    private Long orderId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(Date refundTime) {
        this.refundTime = refundTime;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
}
