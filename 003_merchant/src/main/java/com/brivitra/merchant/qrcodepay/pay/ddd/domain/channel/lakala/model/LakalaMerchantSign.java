/*
 * Entity holding the Lakala credentials for one merchant on one pay channel: the customer app id
 * and secret returned by onboarding, the Lakala merchant number and the pay channel link id. The
 * refund transactions load it through LakalaMerchantSignRepository.fromMerchantId and copy these
 * values into their own fields before they look up a terminal.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.model;

import com.brivitra.dddbase.Entity;

/**
 * 拉卡拉商户绑定信息
 */
public class LakalaMerchantSign extends Entity<LakalaMerchantSignId> {

    /**
     * customerAppId
     * 进件返回客户appid
     */
    private String customerAppId;

    /**
     * customerSecret
     * 进件返回客户secret
     */
    private String customerSecret;

    /**
     * 拉卡拉商户号
     */
    private String mchId;

    /**
     * 支付渠道关联表id
     */
    private Integer payChannelId;

    public String getCustomerAppId() {
        return customerAppId;
    }

    public String getCustomerSecret() {
        return customerSecret;
    }

    public String getMchId() {
        return mchId;
    }

    public Integer getPayChannelId() {
        return payChannelId;
    }

    /**
     * This constructor takes no id argument, so it does not set the Entity identity itself.
     */
    public LakalaMerchantSign(String customerAppId, String customerSecret, String mchId, Integer payChannelId) {
        this.customerAppId = customerAppId;
        this.customerSecret = customerSecret;
        this.mchId = mchId;
        this.payChannelId = payChannelId;
    }
}
