/*
 * Binds a merchant to a pay channel together with the entry and type used on it. It is an entity
 * identified by PayMerchantConfId through its base class. All four fields are set once in the
 * constructor and only read afterwards.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;

/**
 * 商户支付配置
 **/

public class PayMerchantConf extends Entity<PayMerchantConfId>{

    private PayType payType;
    private PayEntry payEntry;
    private PayChannelId payChannelId;
    private MerchantId merchantId;

    /**
     * The identity is not assigned here. The repository's update reads getId() to target a row,
     * while save ignores the identity.
     */
    public PayMerchantConf(PayType payType, PayEntry payEntry, PayChannelId payChannelId, MerchantId merchantId) {
        this.payType = payType;
        this.payEntry = payEntry;
        this.payChannelId = payChannelId;
        this.merchantId = merchantId;
    }

    public PayType getPayType() {
        return payType;
    }

    public PayEntry getPayEntry() {
        return payEntry;
    }

    public PayChannelId getPayChannelId() {
        return payChannelId;
    }

    public MerchantId getMerchantId() {
        return merchantId;
    }
}
