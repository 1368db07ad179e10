/*
 * Value object for a merchant's Alipay settings. Lombok @Data supplies getters, setters, equals,
 * hashCode and toString. The generated all-args constructor takes goodsDescription, appAuthToken,
 * aliProraraLimit and aliUserId in that order. The two hand-written constructors each fill only
 * part of the fields and leave the rest null.
 */
package com.brivitra.merchant.foundation.domain.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 支付宝参数
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MerchantAliPay {

    /**
     * 对商品的描述
     */
    private String goodsDescription;

    /**
     * 应用授权token
     */
    private String appAuthToken;

    /**
     * 返佣比例
     */
    private Double aliProraraLimit;

    /**
     * 支付宝用户id
     */
    private String aliUserId;

    /**
     * Fills only the authorization token and Alipay user id; description and limit stay null.
     * Merchant.saveToToken uses this form.
     */
    public MerchantAliPay(String appAuthToken,String aliUserId){
       this.appAuthToken = appAuthToken;
       this.aliUserId = aliUserId;
    }

    /**
     * Sets only the goods description, as used by Merchant's lightweight constructor.
     */
    public MerchantAliPay(String goodsDescription){
       this.goodsDescription = goodsDescription;
    }
}
