/*
 * Tracks callback attempts for one merchant registration: the registration id, a callback count, a
 * string of callback times, the first callback time and the latest one. A new tracker starts at
 * count zero with both timestamps set to now. editAddReturnCount increments the count and stamps
 * updateTime, while returnTimeList is set only at construction. Two more constructors restore
 * stored state, one with the tracker's own id and one without.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

/**
 * 商户注册回调
 */
public class MerchantRegisterReturnBackr extends Entity<MerchantRegisterReturnBackrId> {

    //商户注册id
    private MerchantRegisterId merchantRegisterId;
    //回调次数
    private Integer returnCount;
    //回调时间集合列表
    private String returnTimeList;
    //首次回调时间
    private Date createTime;
    //回调时间
    private Date updateTime;

    /**
     * The count starts at 0, so after the first editAddReturnCount call it reads 1.
     */
    public MerchantRegisterReturnBackr(MerchantRegisterId merchantRegisterId, String returnTimeList) {
        this.merchantRegisterId = merchantRegisterId;
        this.returnCount = 0;
        this.returnTimeList = returnTimeList;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    public MerchantRegisterReturnBackr(MerchantRegisterReturnBackrId merchantRegisterReturnBackrId, MerchantRegisterId merchantRegisterId,
            Integer returnCount, String returnTimeList, Date createTime, Date updateTime) {
        this.setId(merchantRegisterReturnBackrId);
        this.merchantRegisterId = merchantRegisterId;
        this.returnCount = returnCount;
        this.returnTimeList = returnTimeList;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Unboxes returnCount, so a null count from a restoring constructor throws
     * NullPointerException here; otherwise 2 becomes 3.
     */
    public void editAddReturnCount() {
        this.updateTime = new Date();
        this.returnCount = this.returnCount + 1;
    }

    public MerchantRegisterId getMerchantRegisterId() {
        return this.merchantRegisterId;
    }

    public Integer getReturnCount() {
        return this.returnCount;
    }

    public String getReturnTimeList() {
        return this.returnTimeList;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }


    /**
     * Restores stored state without setting the tracker's own id.
     */
    public MerchantRegisterReturnBackr(MerchantRegisterId merchantRegisterId, Integer returnCount, String returnTimeList, Date createTime,
            Date updateTime) {
        this.merchantRegisterId = merchantRegisterId;
        this.returnCount = returnCount;
        this.returnTimeList = returnTimeList;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
}
