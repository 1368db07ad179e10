// Stand-in for the maker's platform data library: a row of table in_wx_oss_image_relation.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InWXOssImageRelation {

    private Long id;

    private Date createTime;

    private String mediaId;

    private String ossImageId;

    private Long publicUserId;

    private Date updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getOssImageId() {
        return ossImageId;
    }

    public void setOssImageId(String ossImageId) {
        this.ossImageId = ossImageId;
    }

    public Long getPublicUserId() {
        return publicUserId;
    }

    public void setPublicUserId(Long publicUserId) {
        this.publicUserId = publicUserId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
