// Stand-in for the maker's platform data library: a row of table in_chinaums_device.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InChinaumsDevice {

    private Long id;

    private Date createTime;

    private String deviceCode;

    private Long merchantId;

    private Long signChainumsMerchantId;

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

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public Long getSignChainumsMerchantId() {
        return signChainumsMerchantId;
    }

    public void setSignChainumsMerchantId(Long signChainumsMerchantId) {
        this.signChainumsMerchantId = signChainumsMerchantId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
