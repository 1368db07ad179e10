/*
 * Entity, keyed by WxPayServiceProviderId, holding a WeChat Pay service provider's configuration:
 * merchant number, app credentials, key, certificate password and bytes, discount share and coupon
 * flag. Fields are set only through constructors and read through getters. Id and timestamp are
 * set only by the three-argument constructor, through the Entity setters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.dddbase.domain.shared.Timestamp;

/**
 * @Description 微信服务商信息实体
 **/

public class WxPayServiceProvider extends Entity<WxPayServiceProviderId> {

    /**
     * isvId
     */
    private Long isvId;

    /**
     * 服务商名称
     */
    private String name;

    /**
     * 商户号
     */
    private String mchId;

    /**
     * 微信Appid
     */
    private String appId;

    /**
     * 微信AppSecret
     */
    private String appSecret;

    /**
     * 商户秘钥
     */
    private String appKey;

    /**
     * 证书密码
     */
    private String certPassword;

    /**
     * 优惠承担比例
     */
    private Double thisProrata;

    /***
     * 是否免优惠券 0 否 1 是
     */
    private Byte freeChargeCoupon;
    /**
     * 文件地址
     */
    private String localPath;
    /**
     * cert 文件
     */
    private byte[] certFile;
    /**
     * Leaves every field, including the id and timestamp, unset.
     */
    public WxPayServiceProvider(){

    }

    /**
     * Delegates with a null id and a new Timestamp, so only the name is filled in.
     */
    public WxPayServiceProvider(String name){
        this(null,name,new Timestamp());
    }

    /**
     * Does not set id or timestamp. Note that localPath comes before certPassword here, unlike the
     * field order, and both are Strings.
     */
    public WxPayServiceProvider(Long isvId, String name, String mchId, String appId, String appSecret, String appKey,
                                String localPath, String certPassword, Double thisProrata, Byte freeChargeCoupon,byte[] certFile){
        this.name = name;
        this.isvId = isvId;
        this.mchId = mchId;
        this.appId = appId;
        this.appSecret = appSecret;
        this.appKey = appKey;
        this.localPath = localPath;
        this.certPassword = certPassword;
        this.thisProrata = thisProrata;
        this.freeChargeCoupon = freeChargeCoupon;
        this.certFile = certFile;
    }


    /**
     * Sets id and timestamp through Entity's setters while leaving every credential field null.
     */
    public WxPayServiceProvider(WxPayServiceProviderId id,String name,Timestamp timestamp){
        this.setId(id);
        this.name = name;
        this.setTimestamp(timestamp);
    }

    public Long getIsvId() {
        return isvId;
    }

    public String getName() {
        return name;
    }

    public String getMchId() {
        return mchId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCertPassword() {
        return certPassword;
    }
    /**
     * Returned as stored, possibly null; no range is enforced on this ratio.
     */
    public Double getThisProrata() {
        return thisProrata;
    }

    /**
     * The field comment gives 0 as no and 1 as yes, but no check limits the value.
     */
    public Byte getFreeChargeCoupon() {
        return freeChargeCoupon;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Returns the stored array itself, so changes made by a caller are seen by this entity.
     */
    public byte[] getCertFile() {
        return certFile;
    }
}
