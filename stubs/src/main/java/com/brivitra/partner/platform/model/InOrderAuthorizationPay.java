// Stand-in for the maker's platform data library: a row of table in_order_authorization_pay.
package com.brivitra.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

public class InOrderAuthorizationPay {

    private Long id;

    private String aliAuthOrderNumber;

    private Date createTime;

    private String freezeAliOperationNumber;

    private BigDecimal freezeAmount;

    private String freezeOutOperationNumber;

    private Date freezeTime;

    private Long merchantId;

    private Long orderId;

    private String outAuthOrderNumber;

    private String productCode;

    private Byte status;

    private BigDecimal thawAmount;

    private Date thawTime;

    private Date updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAliAuthOrderNumber() {
        return aliAuthOrderNumber;
    }

    public void setAliAuthOrderNumber(String aliAuthOrderNumber) {
        this.aliAuthOrderNumber = aliAuthOrderNumber;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getFreezeAliOperationNumber() {
        return freezeAliOperationNumber;
    }

    public void setFreezeAliOperationNumber(String freezeAliOperationNumber) {
        this.freezeAliOperationNumber = freezeAliOperationNumber;
    }

    public BigDecimal getFreezeAmount() {
        return freezeAmount;
    }

    public void setFreezeAmount(BigDecimal freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public String getFreezeOutOperationNumber() {
        return freezeOutOperationNumber;
    }

    public void setFreezeOutOperationNumber(String freezeOutOperationNumber) {
        this.freezeOutOperationNumber = freezeOutOperationNumber;
    }

    public Date getFreezeTime() {
        return freezeTime;
    }

    public void setFreezeTime(Date freezeTime) {
        this.freezeTime = freezeTime;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOutAuthOrderNumber() {
        return outAuthOrderNumber;
    }

    public void setOutAuthOrderNumber(String outAuthOrderNumber) {
        this.outAuthOrderNumber = outAuthOrderNumber;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public BigDecimal getThawAmount() {
        return thawAmount;
    }

    public void setThawAmount(BigDecimal thawAmount) {
        this.thawAmount = thawAmount;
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
