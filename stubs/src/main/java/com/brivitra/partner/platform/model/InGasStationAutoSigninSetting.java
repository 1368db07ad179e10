// Stand-in for the maker's platform data library: a row of table in_gas_station_auto_signin_setting.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InGasStationAutoSigninSetting {

    private Long id;

    private Long autoSignin;

    private Date createTime;

    private Long merchantId;

    private Date updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAutoSignin() {
        return autoSignin;
    }

    public void setAutoSignin(Long autoSignin) {
        this.autoSignin = autoSignin;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
