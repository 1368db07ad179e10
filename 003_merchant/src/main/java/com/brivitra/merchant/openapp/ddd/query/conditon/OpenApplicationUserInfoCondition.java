/*
 * Holds the filter values for looking up a user's info under an app: app id, organization id,
 * merchant numbers, openid and store number. Lombok's @Data adds getters, setters, equals,
 * hashCode and toString. Each constructor sets appId plus a different subset of the other fields
 * and leaves the rest null. Because explicit constructors exist, no no-argument constructor is
 * generated.
 */
package com.brivitra.merchant.openapp.ddd.query.conditon;

import lombok.Data;

@Data
public class OpenApplicationUserInfoCondition {

    /**
     * 小程序id
     */
    private String appId;

    /**
     * app下面所拥有的机构id
     */
    private String orgId;

    /**
     * 商户ALIPAY
     */
    private String merchantNo;

    /**
     * 商户ALIPAY20位id
     */
    private String outMerchantNo;

    /**
     * 用户在商户微信下的openid
     */
    private String openid;

    /**
     * 门店编号
     */
    private String storeNo;

    /**
     * Only appId is set; every other filter stays null.
     */
    public OpenApplicationUserInfoCondition(String appId) {
        this.appId = appId;
    }

    /**
     * Fills appId and openid only; orgId, both merchant numbers and storeNo stay null.
     */
    public OpenApplicationUserInfoCondition(String appId, String openid) {
        this.appId = appId;
        this.openid = openid;
    }

    public OpenApplicationUserInfoCondition(String appId, String orgId, String openid) {
        this.appId = appId;
        this.orgId = orgId;
        this.openid = openid;
    }

    /**
     * Sets the app, organization and merchant numbers, but leaves openid and storeNo null.
     */
    public OpenApplicationUserInfoCondition(String appId, String orgId, String merchantNo, String outMerchantNo) {
        this.appId = appId;
        this.orgId = orgId;
        this.merchantNo = merchantNo;
        this.outMerchantNo = outMerchantNo;
    }

    public OpenApplicationUserInfoCondition(String appId, String orgId, String merchantNo, String outMerchantNo, String openid) {
        this.appId = appId;
        this.orgId = orgId;
        this.merchantNo = merchantNo;
        this.outMerchantNo = outMerchantNo;
        this.openid = openid;
    }

    /**
     * The only constructor that sets storeNo.
     */
    public OpenApplicationUserInfoCondition(String appId, String orgId, String merchantNo, String outMerchantNo, String openid, String storeNo) {
        this.appId = appId;
        this.orgId = orgId;
        this.merchantNo = merchantNo;
        this.outMerchantNo = outMerchantNo;
        this.openid = openid;
        this.storeNo = storeNo;
    }
}
