// Stand-in for the maker's platform data library: a row of table in_order_bestpay_refund.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InOrderBestpayRefund {

    private Long id;

    private Date createTime;

    private String oldOrderNo;

    private String oldOrderReqNo;

    private Long orderRefundId;

    private String refundReqNo;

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

    public String getOldOrderNo() {
        return oldOrderNo;
    }

    public void setOldOrderNo(String oldOrderNo) {
        this.oldOrderNo = oldOrderNo;
    }

    public String getOldOrderReqNo() {
        return oldOrderReqNo;
    }

    public void setOldOrderReqNo(String oldOrderReqNo) {
        this.oldOrderReqNo = oldOrderReqNo;
    }

    public Long getOrderRefundId() {
        return orderRefundId;
    }

    public void setOrderRefundId(Long orderRefundId) {
        this.orderRefundId = orderRefundId;
    }

    public String getRefundReqNo() {
        return refundReqNo;
    }

    public void setRefundReqNo(String refundReqNo) {
        this.refundReqNo = refundReqNo;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
