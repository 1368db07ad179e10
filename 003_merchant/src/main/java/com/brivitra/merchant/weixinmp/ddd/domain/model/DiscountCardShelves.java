/*
 * Entity for a coupon shelf tied to one public account user ID, holding a background image,
 * announcement text, the discountCardId string of cards to show, and the owning merchant. The
 * one-argument constructor sets only publicUserId, leaving timestamps and all other fields null.
 * The five-argument constructor stamps both times with now, and the seven-argument one restores
 * stored times as given. editDiscountCardShelves is the only mutator and refreshes updateTime.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;

import java.util.Date;

import lombok.Getter;

/**
 * <p>Title: DiscountCardShelves </p>
 * <p>Description: 卡券货架 </p>
 */
@Getter
public class DiscountCardShelves extends Entity<DiscountCardShelvesId>{

    private WxPublicUserInfoId publicUserId; // 公众号ID
    private String backgroundImg; // 背景图
    private String announcement; // 介绍
    private String discountCardId; // 显示卡券
    private MerchantId merchantId; // 商户ID
    private Date createTime; // 创建时间
    private Date updateTime; // 更新时间

    /**
     * 初始创建
     */
    public DiscountCardShelves(WxPublicUserInfoId publicUserId) {
        this.publicUserId = publicUserId;
    }

    /**
     * 创建卡券货架
     */
    public DiscountCardShelves(WxPublicUserInfoId publicUserId, String backgroundImg, String announcement,
                               String discountCardId, MerchantId merchantId) {
        this.publicUserId = publicUserId;
        this.backgroundImg = backgroundImg;
        this.announcement = announcement;
        this.discountCardId = discountCardId;
        this.merchantId = merchantId;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * publicUserId and merchantId cannot change after construction. All three display fields are
     * replaced, so unchanged values must be passed back, because a null would overwrite them.
     */
    public void editDiscountCardShelves(String backgroundImg, String announcement,
                                        String discountCardId) {
        this.backgroundImg = backgroundImg;
        this.announcement = announcement;
        this.discountCardId = discountCardId;
        this.updateTime = new Date();
    }

    public DiscountCardShelves(WxPublicUserInfoId publicUserId, String backgroundImg,
                               String announcement, String discountCardId, MerchantId merchantId,
                               Date createTime, Date updateTime) {
        this.publicUserId = publicUserId;
        this.backgroundImg = backgroundImg;
        this.announcement = announcement;
        this.discountCardId = discountCardId;
        this.merchantId = merchantId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
}
