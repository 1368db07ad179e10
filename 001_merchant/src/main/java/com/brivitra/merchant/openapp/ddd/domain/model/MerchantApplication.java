/*
 * Entity for a merchant's extension application: it holds the app id and secret, display fields,
 * timestamps and an audit Status, and exposes its state changes as methods. Stored records are
 * rebuilt through the full constructors, while new applications use the shorter ones, which stamp
 * createTime and leave updateTime null. edit and appSecret change content and stamp updateTime;
 * audit, checkPass and checkFail move the Status. Status and IsShow are kept as byte codes and
 * read back through their static lookup methods.
 */
package com.brivitra.merchant.openapp.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.foundation.domain.model.MerchantId;

import java.util.Date;

import org.apache.commons.lang.Validate;

/**
 * 商户扩展应用
 */
public class MerchantApplication extends Entity<MerchantApplicationId> {

    //商户
    private MerchantId merchantId;
    //app id
    private String appid;
    //app Secret
    private String appsecret;
    //应用名称
    private String applicationName;
    //应用图片
    private String applicationPicture;
    //创建时间
    private Date createTime;
    //更新时间
    private Date updateTime;
    //应用审核状态
    private Status status;
    //是否显示
    private IsShow isShow;
    private String firstUrl;

    /**
     * Rebuilds a stored application, assigning the identity through the Entity base via setId;
     * every value, including both timestamps, is taken as given.
     */
    public MerchantApplication(MerchantApplicationId merchantApplicationId,MerchantId merchantId,String appId,String appSecret,String applicationName,String applicationPicture,
          Date createTime,Date updateTime,Status status,IsShow isShow,String firstUrl){
        this.setId(merchantApplicationId);
        this.merchantId=merchantId;
        this.appid=appId;
        this.appsecret=appSecret;
        this.applicationName=applicationName;
        this.applicationPicture=applicationPicture;
        this.createTime=createTime;
        this.updateTime=updateTime;
        this.status=status;
        this.isShow=isShow;
        this.firstUrl=firstUrl;
    }

    //第一次创建应用新建时
    public MerchantApplication(MerchantId merchantId, String appId, String appSecret, String applicationName, String applicationPicture, IsShow isShow, String firstUrl){
        // New application: setId is not called, createTime is now, updateTime stays null and the
        // status always starts at NOTAUDITED.
        this.merchantId=merchantId;
        this.appid=appId;
        this.appsecret=appSecret;
        this.applicationName=applicationName;
        this.applicationPicture=applicationPicture;
        this.createTime=new Date();
        this.status=Status.NOTAUDITED;
        this.isShow=isShow;
        this.firstUrl = firstUrl;
    }

    public MerchantApplication(MerchantId merchantId, String appId, String appSecret, String applicationName, String applicationPicture, IsShow isShow, String firstUrl, Status status){
        // Same as the previous constructor, but the caller picks the starting status instead of
        // NOTAUDITED; setId is again not called.
        this.merchantId=merchantId;
        this.appid=appId;
        this.appsecret=appSecret;
        this.applicationName=applicationName;
        this.applicationPicture=applicationPicture;
        this.createTime=new Date();
        this.status=status;
        this.isShow=isShow;
        this.firstUrl = firstUrl;
    }

    //修改应用(应用名称、应用图片)
    public  void edit(String applicationName,String applicationPicture,IsShow isShow,String firstUrl){
        // All four fields are overwritten, so callers must pass the current values for anything
        // that should not change; the status is left as it is.
        this.applicationName=applicationName;
        this.applicationPicture=applicationPicture;
        this.updateTime=new Date();
        this.isShow=isShow;
        this.firstUrl=firstUrl;
    }

    public void appSecret(String appSecret){
        // Replacing the secret also stamps updateTime, as edit does.
        this.appsecret=appSecret;
        this.updateTime=new Date();
    }

    public void audit(){
        // Moves to UNDERREVIEW from any current status without checking it, so calling it on a
        // SUCCESS or FAIL application also resets it to under review.
        this.status=Status.UNDERREVIEW;
        this.updateTime=new Date();
    }

    public void checkPass(){
        // Throws only when the status is already SUCCESS; from NOTAUDITED, UNDERREVIEW or FAIL it
        // switches directly, and unlike audit it does not touch updateTime.
        if(this.status != Status.SUCCESS){
            this.status=Status.SUCCESS;
        }else{
            throw new  IllegalStateException("通过审核");
        }
    }

    public void checkFail(){
        // Mirrors checkPass: it throws only if the status is already FAIL, so a SUCCESS
        // application can still be failed.
        if(this.status != Status.FAIL){
            this.status=Status.FAIL;
        }else{
            throw new IllegalStateException("审核失败");
        }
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

    public MerchantApplication(MerchantId merchantId, String appid, String appsecret, String applicationName, String applicationPicture, Date createTime, Date updateTime, Status status, IsShow isShow, String firstUrl) {
        // Differs from the first full constructor only by lacking the leading
        // MerchantApplicationId, so the entity's id is not set here.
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
    }

    /**
     * The byte value is the stored code, 0 to 3. The public name field holds the display label,
     * which is not the same as the enum's built-in name() method that returns the constant
     * identifier.
     */
    public enum  Status{
        /** 未审核 */
        NOTAUDITED("未审核",(byte)0),
        /** 审核中 */
        UNDERREVIEW("审核中",(byte)1),
        /** 审核成功 */
        SUCCESS("审核成功",(byte)2),
        /** 审核失败 */
        FAIL("审核失败",(byte)3);

        public final String name;
        public final byte value;
        Status(String name,byte value){
            this.name=name;
            this.value=value;
        }

        public static Status getStatus(byte currentStatus){
            Validate.notNull(currentStatus);
            // Linear scan over the constants: a code of 2 returns SUCCESS, while an unmatched code
            // such as 7 falls through to the IllegalArgumentException below.
            for(Status status:values()){
                if(status.value==currentStatus){
                    return status;
                }
            }
            throw new IllegalArgumentException("状态为空");
        }
    }

    /**
     * Display flag stored as byte 0 (DONOTSHOW) or 1 (DISPLAY), with the same name field and
     * name() distinction as Status.
     */
    public enum  IsShow{
        /** 不显示 */
        DONOTSHOW("不显示",(byte) 0),
        /** 显示 */
        DISPLAY("显示",(byte)1);
        public final String name;
        public final byte value;
        IsShow(String name,byte value){
            this.name=name;
            this.value=value;
        }

        public static IsShow getIsShow(byte IsShowStatus){
            Validate.notNull(IsShowStatus);
            // The same lookup as Status.getStatus: 1 gives DISPLAY, and any code other than 0 or 1
            // throws IllegalArgumentException.
            for(IsShow isShow:values()){
                if(isShow.value==IsShowStatus){
                    return isShow;
                }
            }
            throw new IllegalArgumentException("是否显示状态为空");
        }

    }






}
