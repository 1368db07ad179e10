/*
 * Holds the details of one article material: its title, cover image ids, author, digest, source
 * and page URLs, update flag, and the content URL stored in Aliyun. The class declares no methods
 * that change these fields after construction. One constructor fills three identifying fields. The
 * other fills every field from stored values.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

/**
 * DESC: 微信公众号素材详情
 */
public class WxPublicMaterialDetail extends Entity<WxPublicMaterialDetailId> {

    /**
     * 素材id
     */
    private String mediaId;
    /**
     * 标题
     */
    private String title;
    /**
     * 图片id
     */
    private  String thumbMediaId;
    /**
     * 是否显示封面
     */
    private  String showCoverPic;
    /**
     * 作者
     */
    private  String author;
    /**
     * 描述
     */
    private String digest;
    /**
     * 地址
     */
    private  String contentSourceUrl;
    /**
     * 图文页的URL
     */
    private String url;
    /**
     * 图片地址
     */
    private String thumbUrl;
    /**
     * 是否更新素材 1：需要更新 0：不需要更新
     */
    private String isUpdate;
    /**
     * 项目最后更新时间
     */
    private Date updateTime;
    /**
     * 转存阿里云的图文页的URL
     */
    private String content;

    public WxPublicMaterialDetail(String mediaId, String title, String thumbMediaId) {

        // Only mediaId, title and thumbMediaId are set here. Every other field, including isUpdate
        // and updateTime, stays null.
        this.mediaId = mediaId;
        this.title = title;
        this.thumbMediaId = thumbMediaId;

    }

    public String getMediaId() {
        return mediaId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbMediaId() {
        return thumbMediaId;
    }

    public String getShowCoverPic() {
        return showCoverPic;
    }

    public String getAuthor() {
        return author;
    }

    public String getDigest() {
        return digest;
    }

    public String getContentSourceUrl() {
        return contentSourceUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getContent() {
        return content;
    }

    /**
     * Twelve values are taken in field-declaration order and each is set as given. No timestamp is
     * generated, so updateTime is whatever the caller supplies.
     */
    public WxPublicMaterialDetail(String mediaId, String title, String thumbMediaId, String showCoverPic, String author, String digest, String contentSourceUrl, String url, String thumbUrl, String isUpdate, Date updateTime, String content) {
        this.mediaId = mediaId;
        this.title = title;
        this.thumbMediaId = thumbMediaId;
        this.showCoverPic = showCoverPic;
        this.author = author;
        this.digest = digest;
        this.contentSourceUrl = contentSourceUrl;
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.isUpdate = isUpdate;
        this.updateTime = updateTime;
        this.content = content;
    }
}
