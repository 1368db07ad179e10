/*
 * Domain entity for a merchant's authorized public account. It holds profile fields, the
 * authorization payload, a state string, and the authorizer access token, app secret and appid,
 * plus create and update times. Partial constructors build instances keyed by a merchant id or by
 * an appid, and a full constructor fills every field. The two edit methods change either the state
 * or the token and appid, and each stamps updateTime with the current time. Neither edit method
 * touches createTime.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 商家授权的微信公众号
 */
@Getter
@Setter
public class WxPublicUserInfo extends Entity<WxPublicUserInfoId> {

    private MerchantId merchantId;

    private String nickName;

    private String headImg;

    private String serviceTypeInfo;

    private String verifyTypeInfo;

    private String userName;

    private String alias;

    private String businessInfo;

    private String qrcodeUrl;

    private String authorizationInfo;

    /** 授权状态, "0" 为已取消授权 */
    private String state;

    /**
     * Changed only together with authorizerAppid, through editAuthorizer or the generated setters.
     */
    private String authorizerAccessToken;

    private String authorizerAppscrect;

    private String authorizerAppid;

    private Date createTime;

    private Date updateTime;

    /**
     * Keeps only the merchant id; every other field, including both timestamps, stays null.
     */
    public WxPublicUserInfo(MerchantId merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Turns the foundation package's MerchantId into this package's MerchantId by copying its id.
     * A null argument gives a null merchantId instead of throwing.
     */
    public WxPublicUserInfo(com.brivitra.merchant.foundation.domain.model.MerchantId merchantId) {
        this.merchantId = merchantId == null ? null : new MerchantId(merchantId.getId());
    }

    /**
     * Sets only the authorizer appid, so the instance has no merchant and no timestamps.
     */
    public WxPublicUserInfo(String authorizerAppid) {
        this.authorizerAppid = authorizerAppid;
    }

    public WxPublicUserInfo(MerchantId merchantId, String nickName, String headImg, String serviceTypeInfo,
                            String verifyTypeInfo, String userName, String alias, String businessInfo, String qrcodeUrl,
                            String authorizationInfo, String state, String authorizerAccessToken,
                            String authorizerAppscrect, String authorizerAppid) {
        // Delegates to the full constructor with two separate new Date() calls. createTime and
        // updateTime can therefore differ by a millisecond if the clock ticks between the calls.
        this(merchantId, nickName, headImg, serviceTypeInfo, verifyTypeInfo, userName, alias, businessInfo, qrcodeUrl,
                authorizationInfo, state, authorizerAccessToken, authorizerAppscrect, authorizerAppid, new Date(), new Date());
    }

    /**
     * Stores every argument exactly as given, with no null checks or defaults.
     */
    public WxPublicUserInfo(MerchantId merchantId, String nickName, String headImg, String serviceTypeInfo,
                            String verifyTypeInfo, String userName, String alias, String businessInfo, String qrcodeUrl,
                            String authorizationInfo, String state, String authorizerAccessToken,
                            String authorizerAppscrect, String authorizerAppid, Date createTime, Date updateTime) {
        this.merchantId = merchantId;
        this.nickName = nickName;
        this.headImg = headImg;
        this.serviceTypeInfo = serviceTypeInfo;
        this.verifyTypeInfo = verifyTypeInfo;
        this.userName = userName;
        this.alias = alias;
        this.businessInfo = businessInfo;
        this.qrcodeUrl = qrcodeUrl;
        this.authorizationInfo = authorizationInfo;
        this.state = state;
        this.authorizerAccessToken = authorizerAccessToken;
        this.authorizerAppscrect = authorizerAppscrect;
        this.authorizerAppid = authorizerAppid;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Replaces the token and the appid together and refreshes updateTime. State is left unchanged,
     * so an authorization marked "0" stays that way until editStatus is called.
     */
    public void editAuthorizer(String authorizerAccessToken, String authorizerAppid) {
        this.authorizerAccessToken = authorizerAccessToken;
        this.authorizerAppid = authorizerAppid;
        this.updateTime = new Date();
    }

    /**
     * Changes only state and updateTime. For example, passing "0" marks the account's
     * authorization as cancelled while the token and appid are kept.
     */
    public void editStatus(String state) {
        this.state = state;
        this.updateTime = new Date();
    }
}
