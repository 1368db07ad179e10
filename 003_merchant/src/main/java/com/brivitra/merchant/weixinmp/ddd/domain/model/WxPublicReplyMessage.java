/*
 * Domain entity for a reply message tied to one public user info id and one merchant. It holds a
 * type, the content, an in-use flag kept as a String, and create and update times. Its identity is
 * a WxPublicReplyMessageId through the Entity base.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 公众号自动回复消息
 */
@Getter
@Setter
public class WxPublicReplyMessage extends Entity<WxPublicReplyMessageId> {

    private WxPublicUserInfoId publicUserId;

    private MerchantId merchantId;

    private String type;

    private String content;

    private String isInUse;

    private Date createTime;

    private Date updateTime;

    /**
     * Defaults isInUse to "1". Type, content and both timestamps stay null until they are set
     * later.
     */
    public WxPublicReplyMessage(WxPublicUserInfoId publicUserId, MerchantId merchantId) {
        this.publicUserId = publicUserId;
        this.merchantId = merchantId;
        this.isInUse = "1";
    }

    /**
     * Applies no defaults: isInUse and both dates are stored as passed. Unlike the two-argument
     * form, this lets isInUse end up null.
     */
    public WxPublicReplyMessage(WxPublicUserInfoId publicUserId, MerchantId merchantId, String type, String content,
                                String isInUse, Date createTime, Date updateTime) {
        this.publicUserId = publicUserId;
        this.merchantId = merchantId;
        this.type = type;
        this.content = content;
        this.isInUse = isInUse;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
}
