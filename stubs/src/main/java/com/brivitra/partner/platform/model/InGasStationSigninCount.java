// Stand-in for the maker's platform data library: a row of table in_gas_station_signin_count.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InGasStationSigninCount {

    private Long id;

    private Long changeShiftsRecordId;

    private Date createTime;

    private Byte payEntry;

    private Long signinRecordId;

    private Date updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getChangeShiftsRecordId() {
        return changeShiftsRecordId;
    }

    public void setChangeShiftsRecordId(Long changeShiftsRecordId) {
        this.changeShiftsRecordId = changeShiftsRecordId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Byte getPayEntry() {
        return payEntry;
    }

    public void setPayEntry(Byte payEntry) {
        this.payEntry = payEntry;
    }

    public Long getSigninRecordId() {
        return signinRecordId;
    }

    public void setSigninRecordId(Long signinRecordId) {
        this.signinRecordId = signinRecordId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
