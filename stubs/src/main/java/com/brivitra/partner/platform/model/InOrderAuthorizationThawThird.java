// Stand-in for the maker's platform data library: a row of table in_order_authorization_thaw_third.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InOrderAuthorizationThawThird {

    private Long id;

    private String appid;

    private Date createTime;

    private Long orderAuthorizationThawId;

    private String outTradeNo;

    private Date updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getOrderAuthorizationThawId() {
        return orderAuthorizationThawId;
    }

    public void setOrderAuthorizationThawId(Long orderAuthorizationThawId) {
        this.orderAuthorizationThawId = orderAuthorizationThawId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
