// Stand-in for the maker's platform data library: a row of table in_order_pay.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InOrderPay {

    private Integer payChannelId;

    private Date createTime;

    private Byte payEntry;

    public Integer getPayChannelId() {
        return payChannelId;
    }

    public void setPayChannelId(Integer payChannelId) {
        this.payChannelId = payChannelId;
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
}
