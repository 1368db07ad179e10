// Stand-in for the maker's platform data library: a row of table in_merchant_register_return_backr.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InMerchantRegisterReturnBackr {

    private Long id;

    private Date createTime;

    private Long merchantRegisterId;

    private Integer returnCount;

    private String returnTimeList;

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

    public Long getMerchantRegisterId() {
        return merchantRegisterId;
    }

    public void setMerchantRegisterId(Long merchantRegisterId) {
        this.merchantRegisterId = merchantRegisterId;
    }

    public Integer getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(Integer returnCount) {
        this.returnCount = returnCount;
    }

    public String getReturnTimeList() {
        return returnTimeList;
    }

    public void setReturnTimeList(String returnTimeList) {
        this.returnTimeList = returnTimeList;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
