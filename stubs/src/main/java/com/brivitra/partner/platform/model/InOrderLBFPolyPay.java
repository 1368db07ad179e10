// Stand-in for the maker's platform data library: a row of table in_order_lbf_poly_pay.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InOrderLBFPolyPay {

    private Long id;

    private Date createTime;

    private String merOrderNo;

    private String mrkInfo;

    private Long orderId;

    private String orderNum;

    private String payChlDesc;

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

    public String getMerOrderNo() {
        return merOrderNo;
    }

    public void setMerOrderNo(String merOrderNo) {
        this.merOrderNo = merOrderNo;
    }

    public String getMrkInfo() {
        return mrkInfo;
    }

    public void setMrkInfo(String mrkInfo) {
        this.mrkInfo = mrkInfo;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPayChlDesc() {
        return payChlDesc;
    }

    public void setPayChlDesc(String payChlDesc) {
        this.payChlDesc = payChlDesc;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
