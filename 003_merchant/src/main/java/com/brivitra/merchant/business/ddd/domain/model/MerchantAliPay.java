/*
 * Mutable holder for a merchant's Alipay settings: goods description, app auth token, fee rate and
 * authorized user id. Lombok generates the accessors, field-based equals and hashCode, toString,
 * and the all-args and no-args constructors.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 商户支付宝支付信息
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class MerchantAliPay {

    //商品描述
    private String goodsDescription;

    //支付宝授权
    private String appAuthToken;

    //支付宝费率
    private Double aliProraraLimit;

    //支付宝授权ID
    private String aliUserId;

    /**
     * Sets only the authorization pair; description and rate stay null.
     */
    public MerchantAliPay(String appAuthToken, String aliUserId) {
        this.appAuthToken=appAuthToken;
        this.aliUserId=aliUserId;
    }

    /**
     * Sets only the goods description; the other fields stay null.
     */
    public MerchantAliPay(String goodsDescription) {
        this.goodsDescription=goodsDescription;
    }
}
