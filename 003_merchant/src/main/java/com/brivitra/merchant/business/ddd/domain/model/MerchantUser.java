/*
 * Entity for a merchant-side user account that ties a username, a hashed Password, a status and an
 * openid to a merchant, optionally to a store user, and to a list of role ids. Its many
 * constructors each fill a different subset of fields, and any field a constructor does not take
 * stays null. After construction, only setPassword, enable, disable and editMerchantUser change
 * state. All of them except setPassword also set updateTime to the current time.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import lombok.Getter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description: 商户用户关联的 暂时包含商户信息跟门店员工信息
 *
 */
@Getter
public class MerchantUser extends Entity<MerchantUserId> {
    private StoreUserId     storeUserId;
    private MerchantId      merchantId;
    private Status   status;
    private String          username;
    private Password        password;
    private Date            createTime;
    private Date            updateTime;
    private Integer         editUsernameCount;
    private String          openid;
    /**
     * Most constructors start this as an empty list; the constructors that take an id and only a
     * few fields leave it null, and the last constructor stores whatever list it is given.
     */
    private List<MerchantRoleId> merchantRoleIds;

    /**
     * Creation form without an id; the store user, both timestamps and the username edit count
     * stay null.
     */
    public MerchantUser(String username, Password password, Status status, MerchantId merchantId, String openid) {
        this.username = username;
        this.password = password;
        this.status = status;
        this.merchantId = merchantId;
        this.openid = openid;
        this.merchantRoleIds = new ArrayList<>();
    }

    /**
     * Full form without an id; every scalar field, including both timestamps, is taken as given,
     * and the role list starts empty.
     */
    public MerchantUser(
        String username,
        Password password,
        Status status,
        StoreUserId storeUserId,
        MerchantId merchantId,
        Date createTime,
        Date updateTime,
        Integer editUsernameCount,
        String openid) {
        this.username = username;
        this.password = password;
        this.storeUserId = storeUserId;
        this.status = status;
        this.merchantId = merchantId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.editUsernameCount = editUsernameCount;
        this.openid = openid;
        this.merchantRoleIds = new ArrayList<>();
    }

    /**
     * Sets only an id and a password; every other field, including the role list and updateTime,
     * stays null.
     */
    public MerchantUser(MerchantUserId merchantUserId, Password password) {
        this.password = password;
        setId(merchantUserId);
    }

    /**
     * Sets the id, username, password and edit count and sets updateTime to now; status, merchant,
     * store user and the role list stay null.
     */
    public MerchantUser(MerchantUserId merchantUserId, String username, Password password, Integer editUsernameCount) {
        setId(merchantUserId);
        this.username = username;
        this.password = password;
        this.editUsernameCount = editUsernameCount;
        this.updateTime = new Date();
    }

    public void setPassword(Password password) {
        this.password = password;
    }

    public void enable() {
        this.status = Status.ENABLE;
        this.updateTime = new Date();
    }

    public void disable() {
        this.status = Status.DISABLE;
        this.updateTime = new Date();
    }

    /**
     * Takes an explicit id and every scalar field as given; no timestamp is generated here, and
     * the role list starts empty.
     */
    public MerchantUser(
        MerchantUserId merchantUserId,
        StoreUserId storeUserId,
        MerchantId merchantId,
        Status status,
        String username,
        Password password,
        Date createTime,
        Date updateTime,
        Integer editUsernameCount,
        String openid) {
        setId(merchantUserId);
        this.storeUserId = storeUserId;
        this.merchantId = merchantId;
        this.status = status;
        this.username = username;
        this.password = password;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.editUsernameCount = editUsernameCount;
        this.openid = openid;
        this.merchantRoleIds = new ArrayList<>();
    }

    /**
     * Like the form above but without an id or a password, so the password stays null; the role
     * list starts empty.
     */
    public MerchantUser(
        StoreUserId storeUserId,
        MerchantId merchantId,
        Status status,
        String username,
        Integer editUsernameCount,
        String openid,
        Date createTime,
        Date updateTime) {
        this.storeUserId = storeUserId;
        this.merchantId = merchantId;
        this.status = status;
        this.username = username;
        this.editUsernameCount = editUsernameCount;
        this.openid = openid;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.merchantRoleIds = new ArrayList<>();
    }

    /**
     * Sets the id, store user, merchant, status and username and sets updateTime to now; the
     * password, createTime and role list stay null.
     */
    public MerchantUser(
        MerchantUserId merchantUserId, StoreUserId storeUserId, MerchantId merchantId, Status status, String username) {
        setId(merchantUserId);
        this.storeUserId = storeUserId;
        this.merchantId = merchantId;
        this.status = status;
        this.username = username;
        this.updateTime = new Date();
    }

    /**
     * Binds a store user and a password to an existing id and sets updateTime to now; the role
     * list stays null.
     */
    public MerchantUser(MerchantUserId merchantUserId, StoreUserId storeUserId, Password password) {
        setId(merchantUserId);
        this.storeUserId = storeUserId;
        this.password = password;
        this.updateTime = new Date();
    }

    /**
     * Creation form that sets createTime to now but leaves updateTime null; the role list starts
     * empty.
     */
    public MerchantUser(
        StoreUserId storeUserId,
        MerchantId merchantId,
        Status status,
        String username,
        Password password,
        Integer editUsernameCount,
        String openid) {
        this.storeUserId = storeUserId;
        this.merchantId = merchantId;
        this.status = status;
        this.username = username;
        this.password = password;
        this.editUsernameCount = editUsernameCount;
        this.openid = openid;
        this.createTime = new Date();
        this.merchantRoleIds = new ArrayList<>();
    }

    /**
     * Overwrites the id, store user, merchant, status and username in place and sets updateTime to
     * now; because it calls setId, it can change which entity this object identifies.
     */
    public void editMerchantUser(
        MerchantUserId merchantUserId,
        StoreUserId storeUserId,
        MerchantId merchantId,
        Status status,
        String username) {
        setId(merchantUserId);
        this.storeUserId = storeUserId;
        this.merchantId = merchantId;
        this.status = status;
        this.username = username;
        this.updateTime = new Date();
    }

    /**
     * The only constructor that accepts role ids; it keeps the caller's list itself, so later
     * changes to that list show through, and a null argument leaves the field null.
     */
    public MerchantUser(
        StoreUserId storeUserId,
        MerchantId merchantId,
        Status status,
        String username,
        Password password,
        Date createTime,
        Date updateTime,
        Integer editUsernameCount,
        String openid,
        List<MerchantRoleId> merchantRoleIds) {
        this.storeUserId = storeUserId;
        this.merchantId = merchantId;
        this.status = status;
        this.username = username;
        this.password = password;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.editUsernameCount = editUsernameCount;
        this.openid = openid;
        this.merchantRoleIds = merchantRoleIds;
    }
}
