/*
 * A mutable entity that records its own update time. The two short constructors stamp the creation
 * time. The full constructor takes every value as given. After construction, each build method
 * changes one field, refreshes updateTime and returns the same object, so calls can chain.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 商户端推送消息: 商户用户与推送设备(xid / deviceToken)的绑定
 */
@Getter
@Setter
public class ClientPushMessage extends Entity<ClientPushMessageId> {

    private MerchantUserId merchantUserId;

    private String xid;

    private String deviceToken;

    private Integer deviceType;

    private Integer status;

    private Date createTime;

    private Date updateTime;

    public ClientPushMessage(MerchantUserId merchantUserId) {
        this.merchantUserId = merchantUserId;
        this.createTime = new Date();
        // Reuses the creation Date, so a new record starts with equal create and update times.
        this.updateTime = this.createTime;
    }

    public ClientPushMessage(MerchantUserId merchantUserId, String xid, String deviceToken) {
        this(merchantUserId);
        this.xid = xid;
        this.deviceToken = deviceToken;
    }

    /**
     * Generates no timestamps, so null dates passed in stay null.
     */
    public ClientPushMessage(MerchantUserId merchantUserId, String xid, String deviceToken, Integer deviceType,
                             Integer status, Date createTime, Date updateTime) {
        this.merchantUserId = merchantUserId;
        this.xid = xid;
        this.deviceToken = deviceToken;
        this.deviceType = deviceType;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Unlike the Lombok setters, these build methods refresh updateTime, even when the new value
     * equals the old one.
     */
    public ClientPushMessage buildXid(String xid) {
        this.xid = xid;
        this.updateTime = new Date();
        return this;
    }

    public ClientPushMessage buildDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        this.updateTime = new Date();
        return this;
    }

    public ClientPushMessage buildMerchantUserId(MerchantUserId merchantUserId) {
        this.merchantUserId = merchantUserId;
        this.updateTime = new Date();
        return this;
    }
}
