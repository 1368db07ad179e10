/*
 * Entity for a merchant's open app, holding its credentials, display settings and review status.
 * Application services build it with one of four constructors and change it with edit, appSecret
 * and audit, each of which also stamps updateTime. checkPass and checkFail record the review
 * outcome. The nested enums map stored byte codes for status, visibility and app type to
 * constants.
 */
package com.brivitra.merchant.openapp.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;

import java.util.Date;

import org.apache.commons.lang.Validate;

/**
 * audit moves status to UNDERREVIEW, and checkPass or checkFail then set SUCCESS or FAIL. Those
 * two refuse only a repeat of the same result, not other moves.
 */
public class MerchantApplication extends Entity<MerchantApplicationId> {
    /**商户ID*/
    private MerchantId merchantId;
    /**appid*/
    private String appid;
    /**appSecret*/
    private String appsecret;
    /**应用名*/
    private String applicationName;
    /**应用图标*/
    private String applicationPicture;
    /**创建时间*/
    private Date createTime;
    /**修改时间*/
    private Date updateTime;
    /**状态*/
    private Status status;
    /**是否显示*/
    private IsShow isShow;
    /**应用首页地址*/
    private String firstUrl;
    /**应用类型*/
    private Type type;


    /**
     * Constructors taking a MerchantApplicationId set the entity id. This eleven-argument form
     * leaves type null; the twelve-argument form below sets it.
     */
    public MerchantApplication(MerchantApplicationId merchantApplicationId, MerchantId merchantId, String appId, String appSecret, String applicationName, String applicationPicture,
                               Date createTime, Date updateTime, Status status, IsShow isShow, String firstUrl) {
        setId(merchantApplicationId);
        this.merchantId = merchantId;
        this.appid = appId;
        this.appsecret = appSecret;
        this.applicationName = applicationName;
        this.applicationPicture = applicationPicture;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.status = status;
        this.isShow = isShow;
        this.firstUrl = firstUrl;
    }

    public MerchantApplication(MerchantApplicationId merchantApplicationId, MerchantId merchantId, String appId, String appSecret, String applicationName, String applicationPicture,
                               Date createTime, Date updateTime, Status status, IsShow isShow, String firstUrl,Type type) {
        setId(merchantApplicationId);
        this.merchantId = merchantId;
        this.appid = appId;
        this.appsecret = appSecret;
        this.applicationName = applicationName;
        this.applicationPicture = applicationPicture;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.status = status;
        this.isShow = isShow;
        this.firstUrl = firstUrl;
        this.type = type;
    }

    /**
     * Builds a newly created app with no id, status NOTAUDITED and createTime now. updateTime and
     * type stay null here.
     */
    public MerchantApplication(MerchantId merchantId, String appId, String appSecret, String applicationName,
                               String applicationPicture, IsShow isShow, String firstUrl) {

        this.merchantId = merchantId;
        this.appid = appId;
        this.appsecret = appSecret;
        this.applicationName = applicationName;
        this.applicationPicture = applicationPicture;
        this.createTime = new Date();
        this.status = Status.NOTAUDITED;
        this.isShow = isShow;
        this.firstUrl = firstUrl;
    }

    /**
     * 修改应用信息
     */
    public void edit(String applicationName, String applicationPicture, IsShow isShow, String firstUrl) {
        // All four editable fields are replaced, so a null argument clears the stored value;
        // merchant, credentials and status are untouched.
        this.applicationName = applicationName;
        this.applicationPicture = applicationPicture;
        this.updateTime = new Date();
        this.isShow = isShow;
        this.firstUrl = firstUrl;
    }

    /**
     * 重置appSecret
     */
    public void appSecret(String appSecret) {
        // updateTime is stamped here too, so a secret reset counts as a modification.
        this.appsecret = appSecret;
        this.updateTime = new Date();
    }

    /**
     * 进入审核(需要审核的功能进入审核状态)
     */
    public void audit(){
        // Sets UNDERREVIEW from any status without checking the current one.
        this.status = Status.UNDERREVIEW;
        this.updateTime = new Date();
    }

    /**
     * 已通过审核
     */
    public void checkPass(){
        // Only a second pass is rejected; SUCCESS can also be reached from NOTAUDITED or FAIL.
        // Neither checkPass nor checkFail touches updateTime.
        if (status == Status.SUCCESS) {
            throw new IllegalStateException("通过审核");
        }
        this.status = Status.SUCCESS;
    }

    /**
     * 审核未通过
     */
    public void checkFail(){
        if (status == Status.FAIL) {
            throw new IllegalStateException("审核失败");
        }
        this.status = Status.FAIL;
    }

    public MerchantId getMerchantId() {
        return merchantId;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppsecret() {
        return appsecret;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getApplicationPicture() {
        return applicationPicture;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Status getStatus() {
        return status;
    }

    public IsShow getIsShow() {
        return isShow;
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public Type getType() {
        return type;
    }

    /**
     * Like the twelve-argument constructor but without an id, for a new app whose status, dates
     * and type the caller picks, as saasMerchant does with SUCCESS and SAAS.
     */
    public MerchantApplication(MerchantId merchantId, String appid, String appsecret, String applicationName, String applicationPicture, Date createTime, Date updateTime, Status status, IsShow isShow, String firstUrl, Type type) {
        this.merchantId = merchantId;
        this.appid = appid;
        this.appsecret = appsecret;
        this.applicationName = applicationName;
        this.applicationPicture = applicationPicture;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.status = status;
        this.isShow = isShow;
        this.firstUrl = firstUrl;
        this.type = type;
    }

    /**
     * Each constant pairs a label with the byte code stored for it; for example getStatus((byte)2)
     * returns SUCCESS.
     */
    public enum Status {
        /**
         * 应用状态
         */
        NOTAUDITED("未审核", (byte)0),
        UNDERREVIEW("审核中", (byte)1),
        SUCCESS("审核成功", (byte)2),
        FAIL("审核失败", (byte)3);

        public final String name;
        public final byte value;

        Status(String name, byte value){
            this.name = name;
            this.value = value;
        }

        /**
         * Linear search over the four constants; a code outside 0 to 3 throws
         * IllegalArgumentException.
         */
        public static Status getStatus(byte currentStatus){
            Validate.notNull(currentStatus);

            for(Status status : Status.values()){
                if (status.value == currentStatus){
                    return status;
                }
            }
            throw new IllegalArgumentException("状态为空");
        }
    }

    public enum IsShow {
        /**
         * 应用列表是否显示
         */
        DONOTSHOW("不显示", (byte)0),
        DISPLAY("显示", (byte)1);

        public final String name;
        public final byte value;

        IsShow(String name, byte value){
            this.name = name;
            this.value = value;
        }

        /**
         * Only 0 and 1 are accepted; Application.create passes the command's isShow converted to a
         * byte, and any other value throws IllegalArgumentException.
         */
        public static IsShow getIsShow(byte IsShowStatus){
            Validate.notNull(IsShowStatus);

            for(IsShow isShow : IsShow.values()){
                if (isShow.value == IsShowStatus){
                    return isShow;
                }
            }
            throw new IllegalArgumentException("是否显示状态为空");
        }
    }

    /**
     * Type codes start at 1, unlike Status and IsShow, which start at 0. getType((byte)2) returns
     * SAAS, and any code but 1 or 2 throws.
     */
    public enum Type{
        /**
         * 应用类型
         */
        COMMON((byte) 1,"普通应用"),
        SAAS((byte)2,"SaaS应用");
        public final byte type;
        public final String name;
        Type(byte type, String name) {
            this.type = type;
            this.name = name;
        }
        public static Type getType(byte  type){
            for (Type t : values()) {
                if(t.type == type){
                    return t;
                }
            }
            throw new IllegalArgumentException("类型为空");
        }
    }
}
