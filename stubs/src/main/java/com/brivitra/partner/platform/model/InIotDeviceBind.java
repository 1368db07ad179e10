// Stand-in for the maker's platform data library: a row of table in_iot_device_bind.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InIotDeviceBind {

    private Long id;

    private String aliStoreId;

    private String aliUserId;

    private String deviceId;

    private Byte isDirected;

    private Long merchantId;

    private Date createTime;

    private String failReason;

    private Byte isBinded;

    private Date updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAliStoreId() {
        return aliStoreId;
    }

    public void setAliStoreId(String aliStoreId) {
        this.aliStoreId = aliStoreId;
    }

    public String getAliUserId() {
        return aliUserId;
    }

    public void setAliUserId(String aliUserId) {
        this.aliUserId = aliUserId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Byte getIsDirected() {
        return isDirected;
    }

    public void setIsDirected(Byte isDirected) {
        this.isDirected = isDirected;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public Byte getIsBinded() {
        return isBinded;
    }

    public void setIsBinded(Byte isBinded) {
        this.isBinded = isBinded;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
