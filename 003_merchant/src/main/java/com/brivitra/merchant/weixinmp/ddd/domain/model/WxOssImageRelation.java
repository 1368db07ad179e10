/*
 * Links a WeChat media id to an Aliyun OSS image within one official account. The three-argument
 * constructor stamps both timestamps with the current time. The edit method replaces all three
 * data fields and refreshes only updateTime. The five-argument constructor rebuilds a stored
 * record and keeps its saved times as given.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

/**
 * DESC: 微信文件与阿里云图片关系
 */
public class WxOssImageRelation extends Entity<WxOssImageRelationId> {

    /**
     * 公众号信息id
     */
    private WxPublicUserInfoId publicUserId;
    /**
     * 图片id（微信）
     */
    private String mediaId;
    /**
     * 图片地址（阿里云）
     */
    private String ossImageId;
    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 更新时间
     */
    private Date updateTime;

    //  微信文件与阿里云图片关系
    public WxOssImageRelation(WxPublicUserInfoId publicUserId, String mediaId) {
        // This form leaves ossImageId, createTime and updateTime null, unlike the three-argument
        // constructor below.
        this.publicUserId = publicUserId;
        this.mediaId = mediaId;
    }

    //  微信文件与阿里云图片关系
    public WxOssImageRelation(WxPublicUserInfoId publicUserId, String mediaId,String ossImageId) {
        this.publicUserId = publicUserId;
        this.mediaId = mediaId;
        this.ossImageId = ossImageId;
        // createTime and updateTime come from two separate new Date() calls, so they can differ by
        // a millisecond.
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    //  编辑微信文件与阿里云图片关系
    public void editWxOssImageRelation(WxPublicUserInfoId publicUserId, String mediaId,String ossImageId){
        // The owning account can be changed here too, because publicUserId is replaced along with
        // the media and image ids.
        this.publicUserId = publicUserId;
        this.mediaId = mediaId;
        this.ossImageId = ossImageId;
        // Only updateTime is refreshed, so createTime keeps the value it had when the record was
        // created or rebuilt.
        this.updateTime = new Date();
    }

    public WxPublicUserInfoId getPublicUserId() {
        return publicUserId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getOssImageId() {
        return ossImageId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public WxOssImageRelation(WxPublicUserInfoId publicUserId, String mediaId, String ossImageId, Date createTime, Date updateTime) {
        // All values are copied as given, including both timestamps, and no current time is
        // stamped. A null argument stays null.
        this.publicUserId = publicUserId;
        this.mediaId = mediaId;
        this.ossImageId = ossImageId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
}
