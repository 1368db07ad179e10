/*
 * Tracks one official-account material by its media id, together with the isUpdate flag ("1" means
 * it needs updating, "0" means it does not). Creating or editing through the three-argument
 * methods stamps updateTime with the current time. The four-argument constructor restores a stored
 * record and keeps its saved time.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

/**
 * DESC: 微信公众号素材
 */
public class WxPublicMaterial extends Entity<WxPublicMaterialId> {

    /**
     * 图片id
     */
    private String mediaId;
    /**
     * 公众号信息id
     */
    private WxPublicUserInfoId publicUserId;
    /**
     * 项目最后更新时间
     */
    private Date updateTime;
    /**
     * 是否更新素材 1：需要更新 0：不需要更新
     */
    private String isUpdate;

    public WxPublicMaterial(String mediaId, WxPublicUserInfoId publicUserId, String isUpdate) {
        this.mediaId = mediaId;
        this.publicUserId = publicUserId;
        this.isUpdate = isUpdate;
        // No createTime exists on this entity, so updateTime is its only timestamp.
        this.updateTime = new Date();
    }

    /**
     * Edit replaces all three data fields at once, so a caller that changes only isUpdate must
     * pass the current mediaId and publicUserId back in.
     */
    public void editWxPublicMaterial(String mediaId, WxPublicUserInfoId publicUserId, String isUpdate) {
        this.mediaId = mediaId;
        this.publicUserId = publicUserId;
        this.isUpdate = isUpdate;
        this.updateTime = new Date();
    }

    public String getMediaId() {
        return mediaId;
    }

    public WxPublicUserInfoId getPublicUserId() {
        return publicUserId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getIsUpdate() {
        return isUpdate;
    }


    /**
     * The parameter order differs from the other constructor: updateTime comes before isUpdate.
     * The given time is kept unchanged, even if it is null.
     */
    public WxPublicMaterial(String mediaId, WxPublicUserInfoId publicUserId, Date updateTime, String isUpdate) {
        this.mediaId = mediaId;
        this.publicUserId = publicUserId;
        this.updateTime = updateTime;
        this.isUpdate = isUpdate;
    }
}
