/*
 * Models an official-account menu entry that links to its parent through pId. A main menu carries
 * only a name, while a submenu also carries type and key. A follow-reply entry sets just the
 * links. Creation stamps the current time, and the edit methods refresh only updateTime. The
 * seven-argument constructor restores a stored record with its saved timestamps.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

/**
 * DESC: 微信公众号菜单
 */
public class WxPublicMenu extends Entity<WxPublicMenuId> {

    /**
     * 主菜单id
     */
    private WxPublicMenuId pId;
    /**
     * 公众号信息id
     */
    private WxPublicUserInfoId publicUserId;

    /**
     * 类型
     */
    private String type;
    /**
     * 名称
     */
    private String name;
    /**
     * key
     */
    private String key;

    /**
     * 创建时间
     */
    private Date createTime;
    /**
     * 更新时间
     */
    private Date updateTime;


    //添加主菜单
    public WxPublicMenu(WxPublicMenuId pId, WxPublicUserInfoId publicUserId, String name) {
        // type and key stay null for a main menu.
        this.pId = pId;
        this.publicUserId = publicUserId;
        this.name = name;
        this.updateTime = new Date();
        // updateTime and createTime come from separate new Date() calls, so they can differ
        // slightly.
        this.createTime = new Date();
    }

    //添加子菜单
    public WxPublicMenu(WxPublicMenuId pId, WxPublicUserInfoId publicUserId, String type, String name, String key) {
        this.pId = pId;
        this.publicUserId = publicUserId;
        this.type = type;
        this.name = name;
        this.key = key;
        this.updateTime = new Date();
        this.createTime = new Date();
    }

    //关注回复
    public WxPublicMenu(WxPublicMenuId pId, WxPublicUserInfoId publicUserId) {
        // The follow-reply form sets updateTime but leaves createTime, type, name and key null.
        this.pId = pId;
        this.publicUserId = publicUserId;
        this.updateTime = new Date();

    }

    //编辑主菜单
    public void editWxPublicMenu(WxPublicMenuId pId, WxPublicUserInfoId publicUserId, String name) {
        // A main-menu edit leaves type and key unchanged. Use editWxPublicAllMenu to change them.
        this.pId = pId;
        this.publicUserId = publicUserId;
        this.name = name;
        this.updateTime = new Date();
    }

    //编辑子菜单
    public void editWxPublicAllMenu(WxPublicMenuId pId, WxPublicUserInfoId publicUserId,String type, String name, String key) {
        // All five fields are overwritten, so passing null for type or key clears them.
        this.pId = pId;
        this.publicUserId = publicUserId;
        this.type=type;
        this.name = name;
        this.key = key;
        this.updateTime = new Date();
    }

    public WxPublicMenuId getPId() {
        return pId;
    }

    public WxPublicUserInfoId getPublicUserId() {
        return publicUserId;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * This form copies every value as given, including both timestamps, without stamping the
     * current time.
     */
    public WxPublicMenu(WxPublicMenuId pId, WxPublicUserInfoId publicUserId, String type, String name, String key, Date createTime, Date updateTime) {
        this.pId = pId;
        this.publicUserId = publicUserId;
        this.type = type;
        this.name = name;
        this.key = key;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
}
