// Stand-in for the maker's platform data library: a row of table in_smile_pay_initialize with its long text columns.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InSmilePayInitializeWithBLOBs extends InSmilePayInitialize {

    private Date createTime;

    private Date updateTime;

    private String zimId;

    private String zimInitClientData;

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getZimId() {
        return zimId;
    }

    public void setZimId(String zimId) {
        this.zimId = zimId;
    }

    public String getZimInitClientData() {
        return zimInitClientData;
    }

    public void setZimInitClientData(String zimInitClientData) {
        this.zimInitClientData = zimInitClientData;
    }
}
