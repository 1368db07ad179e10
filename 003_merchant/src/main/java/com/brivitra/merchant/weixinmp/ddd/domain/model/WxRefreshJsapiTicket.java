package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 公众号 jsapi_ticket
 */
@Getter
@Setter
public class WxRefreshJsapiTicket extends Entity<WxRefreshJsapiTicketId> {

    private WxPublicUserInfoId publicUserId;

    private String jsapiTicket;

    private String expiresIn;

    private Date createTime;

    private Date updateTime;

    public WxRefreshJsapiTicket(WxPublicUserInfoId publicUserId) {
        this.publicUserId = publicUserId;
    }

    public WxRefreshJsapiTicket(WxPublicUserInfoId publicUserId, String jsapiTicket, String expiresIn) {
        this.publicUserId = publicUserId;
        this.jsapiTicket = jsapiTicket;
        this.expiresIn = expiresIn;
        this.createTime = new Date();
        this.updateTime = this.createTime;
    }

    public WxRefreshJsapiTicket(WxPublicUserInfoId publicUserId, String jsapiTicket, String expiresIn, Date createTime, Date updateTime) {
        this.publicUserId = publicUserId;
        this.jsapiTicket = jsapiTicket;
        this.expiresIn = expiresIn;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public void editWxRefreshJsapiTicket(WxPublicUserInfoId publicUserId, String jsapiTicket, String expiresIn) {
        this.publicUserId = publicUserId;
        this.jsapiTicket = jsapiTicket;
        this.expiresIn = expiresIn;
        this.updateTime = new Date();
    }
}
