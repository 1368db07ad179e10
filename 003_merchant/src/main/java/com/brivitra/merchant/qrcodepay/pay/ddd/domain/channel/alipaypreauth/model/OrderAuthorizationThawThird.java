/*
 * Attaches third-party parameters, an outTradeNo and an appid, to one thaw record through its
 * OrderAuthorizationThawId. The values are set once in the constructor and only read afterwards.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.dddbase.domain.shared.Timestamp;

/**
 * 解冻第三方参数实体
 */

public class OrderAuthorizationThawThird extends Entity<OrderAuthorizationThawThirdId> {

    private String outTradeNo;

    private OrderAuthorizationThawId orderAuthorizationThawId;

    private String appid;

    public OrderAuthorizationThawThird(String outTradeNo, OrderAuthorizationThawId orderAuthorizationThawId, String appid) {
        this.outTradeNo = outTradeNo;
        this.orderAuthorizationThawId = orderAuthorizationThawId;
        this.appid = appid;
        // Stamps the inherited timestamp at construction; this constructor assigns no id.
        this.setTimestamp(new Timestamp());
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public OrderAuthorizationThawId getOrderAuthorizationThawId() {
        return orderAuthorizationThawId;
    }

    public String getAppid() {
        return appid;
    }

}
