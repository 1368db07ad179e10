package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 公众号 刷新令牌
 */
@Getter
@Setter
public class WxRefreshAccessToken extends Entity<WxRefreshAccessTokenId> {

    private WxPublicUserInfoId publicUserId;

    private String authorizerRefreshToken;

    private String expiresIn;

    private Date createTime;

    private Date updateTime;

    public WxRefreshAccessToken(WxPublicUserInfoId publicUserId) {
        this.publicUserId = publicUserId;
    }

    public WxRefreshAccessToken(WxPublicUserInfoId publicUserId, String authorizerRefreshToken, String expiresIn) {
        this.publicUserId = publicUserId;
        this.authorizerRefreshToken = authorizerRefreshToken;
        this.expiresIn = expiresIn;
        this.createTime = new Date();
        this.updateTime = this.createTime;
        setId(new WxRefreshAccessTokenId());
    }

    public WxRefreshAccessToken(WxPublicUserInfoId publicUserId, String authorizerRefreshToken, String expiresIn, Date createTime, Date updateTime) {
        this.publicUserId = publicUserId;
        this.authorizerRefreshToken = authorizerRefreshToken;
        this.expiresIn = expiresIn;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public void editWxRefreshAccessToken(WxPublicUserInfoId publicUserId, String authorizerRefreshToken, String expiresIn) {
        this.publicUserId = publicUserId;
        this.authorizerRefreshToken = authorizerRefreshToken;
        this.expiresIn = expiresIn;
        this.updateTime = new Date();
    }
}
