// Stand-in for the maker's platform data library: a row of table in_order_authorization_thaw.
package com.brivitra.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

public class InOrderAuthorizationThaw {

    private Long id;

    private Date createTime;

    private Long orderAuthorizationPayId;

    private Long orderId;

    private Byte state;

    private String thawAliOperationNumber;

    private BigDecimal thawAmount;

    private String thawOutOperationNumber;

    private Date thawTime;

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

    public Long getOrderAuthorizationPayId() {
        return orderAuthorizationPayId;
    }

    public void setOrderAuthorizationPayId(Long orderAuthorizationPayId) {
        this.orderAuthorizationPayId = orderAuthorizationPayId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Byte getState() {
        return state;
    }

    public void setState(Byte state) {
        this.state = state;
    }

    public String getThawAliOperationNumber() {
        return thawAliOperationNumber;
    }

    public void setThawAliOperationNumber(String thawAliOperationNumber) {
        this.thawAliOperationNumber = thawAliOperationNumber;
    }

    public BigDecimal getThawAmount() {
        return thawAmount;
    }

    public void setThawAmount(BigDecimal thawAmount) {
        this.thawAmount = thawAmount;
    }

    public String getThawOutOperationNumber() {
        return thawOutOperationNumber;
    }

    public void setThawOutOperationNumber(String thawOutOperationNumber) {
        this.thawOutOperationNumber = thawOutOperationNumber;
    }

    public Date getThawTime() {
        return thawTime;
    }

    public void setThawTime(Date thawTime) {
        this.thawTime = thawTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
