/*
 * Attaches third-party parameters, an outTradeNo and an appid, to one pre-authorization freeze
 * record through its OrderAuthorizationPayId. All three values are fixed at construction and only
 * read through getters afterwards.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.dddbase.domain.shared.Timestamp;

/**
 * 授权单第三方参数实体
 */

public class OrderAuthorizationPayThird extends Entity<OrderAuthorizationPayThirdId> {

    private String outTradeNo;

    private OrderAuthorizationPayId orderAuthorizationPayId;

    private String appid;

    public OrderAuthorizationPayThird(String outTradeNo, OrderAuthorizationPayId orderAuthorizationPayId, String appid) {
        this.outTradeNo = outTradeNo;
        this.orderAuthorizationPayId = orderAuthorizationPayId;
        this.appid = appid;
        // Stamps the inherited timestamp at construction; this constructor assigns no id.
        this.setTimestamp(new Timestamp());
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public OrderAuthorizationPayId getOrderAuthorizationPayId() {
        return orderAuthorizationPayId;
    }

    public String getAppid() {
        return appid;
    }

}
