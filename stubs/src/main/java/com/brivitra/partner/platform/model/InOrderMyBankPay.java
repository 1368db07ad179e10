// Stand-in for the maker's platform data library: a row of table in_order_my_bank_pay.
package com.brivitra.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

public class InOrderMyBankPay {

    private Long id;

    private String bankType;

    private BigDecimal couponFee;

    private Date createTime;

    private String credit;

    private String deviceCreateIp;

    private String mrkInfo;

    private String mybankOrderNo;

    private Long orderId;

    private String orderNumber;

    private String payChlDesc;

    private Date updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public BigDecimal getCouponFee() {
        return couponFee;
    }

    public void setCouponFee(BigDecimal couponFee) {
        this.couponFee = couponFee;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getDeviceCreateIp() {
        return deviceCreateIp;
    }

    public void setDeviceCreateIp(String deviceCreateIp) {
        this.deviceCreateIp = deviceCreateIp;
    }

    public String getMrkInfo() {
        return mrkInfo;
    }

    public void setMrkInfo(String mrkInfo) {
        this.mrkInfo = mrkInfo;
    }

    public String getMybankOrderNo() {
        return mybankOrderNo;
    }

    public void setMybankOrderNo(String mybankOrderNo) {
        this.mybankOrderNo = mybankOrderNo;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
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
