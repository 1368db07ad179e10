// Stand-in for the maker's platform data library: a row of table in_order_wx_pay.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InOrderWXPay {

    private Long id;

    private Date createTime;

    private Long orderId;

    private Date updateTime;

    private Long wxIsvId;

    private Long merchantId;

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

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Long getWxIsvId() {
        return wxIsvId;
    }

    public void setWxIsvId(Long wxIsvId) {
        this.wxIsvId = wxIsvId;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }
}
