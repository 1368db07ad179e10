// Stand-in for the maker's platform data library: a row of table in_order_bestpay.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InOrderBestpay {

    private Long id;

    private String buyerLogon;

    private Date createTime;

    private String customerId;

    private String divDetails;

    private String orderAmt;

    private Long orderId;

    private String orderReqTime;

    private String orderReqTranSeq;

    private String orderSeq;

    private String returnCode;

    private String returnMsg;

    private String tranDate;

    private String upTranSeq;

    private Date updateTime;

    private String version;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBuyerLogon() {
        return buyerLogon;
    }

    public void setBuyerLogon(String buyerLogon) {
        this.buyerLogon = buyerLogon;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDivDetails() {
        return divDetails;
    }

    public void setDivDetails(String divDetails) {
        this.divDetails = divDetails;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOrderReqTime() {
        return orderReqTime;
    }

    public void setOrderReqTime(String orderReqTime) {
        this.orderReqTime = orderReqTime;
    }

    public String getOrderReqTranSeq() {
        return orderReqTranSeq;
    }

    public void setOrderReqTranSeq(String orderReqTranSeq) {
        this.orderReqTranSeq = orderReqTranSeq;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public String getTranDate() {
        return tranDate;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public String getUpTranSeq() {
        return upTranSeq;
    }

    public void setUpTranSeq(String upTranSeq) {
        this.upTranSeq = upTranSeq;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
