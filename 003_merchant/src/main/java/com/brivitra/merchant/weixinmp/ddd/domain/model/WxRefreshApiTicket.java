package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 公众号 卡券 api_ticket
 */
@Getter
@Setter
public class WxRefreshApiTicket extends Entity<WxRefreshApiTicketId> {

    private WxPublicUserInfoId publicUserId;

    private String apiTicket;

    private String expiresIn;

    private Date createTime;

    private Date updateTime;

    public WxRefreshApiTicket(WxPublicUserInfoId publicUserId) {
        this.publicUserId = publicUserId;
    }

    public WxRefreshApiTicket(WxPublicUserInfoId publicUserId, String apiTicket, String expiresIn) {
        this.publicUserId = publicUserId;
        this.apiTicket = apiTicket;
        this.expiresIn = expiresIn;
        this.createTime = new Date();
        this.updateTime = this.createTime;
    }

    public WxRefreshApiTicket(WxPublicUserInfoId publicUserId, String apiTicket, String expiresIn, Date createTime, Date updateTime) {
        this.publicUserId = publicUserId;
        this.apiTicket = apiTicket;
        this.expiresIn = expiresIn;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public void editWxRefreshApiTicket(WxPublicUserInfoId publicUserId, String apiTicket, String expiresIn) {
        this.publicUserId = publicUserId;
        this.apiTicket = apiTicket;
        this.expiresIn = expiresIn;
        this.updateTime = new Date();
    }
}
