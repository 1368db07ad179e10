/*
 * Domain entity for a merchant login user, keyed by MerchantUserId. It holds the store user and
 * merchant links, status, username, password, timestamps, an edit count, openid, role ids and
 * optional refund settings. Each constructor fills a different subset of fields, and every field a
 * constructor skips stays null, so callers must pick the one that matches the data they hold.
 * enable, disable and editMerchantUser stamp updateTime with the current time, while the password
 * and refund setters leave it unchanged.
 */
package com.brivitra.merchant.foundation.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MerchantUser extends Entity<MerchantUserId> {

    private StoreUserId storeUserId;
    private MerchantId merchantId;
    private Status status;
    private String username;
    private Password password;
    private Date createTime;
    private Date updateTime;
    private Integer editUsernameCount;
    private String openid;
    /**
     * The no-argument constructor and the constructors that take a MerchantUserId without dates
     * leave this null. The last constructor stores the caller's list as given. All the others
     * start it as an empty ArrayList.
     */
    private List<MerchantRoleId> merchantRoleIds;
    /**
     * Together with refundPassword, this is filled only by its setter or by the constructor that
     * also takes the role list; every other constructor leaves both null.
     */
    private Byte refundPermission;
    private Password refundPassword;

    /**
     * Leaves every field null, merchantRoleIds included.
     */
    public MerchantUser() {
    }

    /**
     * Sets no store user id and no timestamps, so createTime stays null, unlike the constructor
     * that stamps it with the current time.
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
     * Restores stored fields and timestamps but assigns no MerchantUserId.
     */
    public MerchantUser(String username, Password password, Status status, StoreUserId storeUserId, MerchantId merchantId, Date createTime, Date updateTime, Integer editUsernameCount, String openid) {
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
     * Carries only an identity and a password; every other field, the role list included, stays
     * null.
     */
    public MerchantUser(MerchantUserId merchantUserId, Password password) {
        this.password = password;
        this.setId(merchantUserId);
    }

    /**
     * Stores the edit count exactly as the caller passes it, without incrementing it here, and
     * sets updateTime to now.
     */
    public MerchantUser(MerchantUserId merchantUserId, String username, Password password, Integer editUsernameCount) {
        this.setId(merchantUserId);
        this.username = username;
        this.password = password;
        this.editUsernameCount = editUsernameCount;
        this.updateTime = new Date();
    }

    /**
     * Replaces the password without touching updateTime, unlike enable and disable.
     */
    public void setPassword(Password password) {
        this.password = password;
    }

    public void setRefundPassword(Password password) {
        this.refundPassword = password;
    }

    public void setRefundPermission(Byte refundPermission) {
        this.refundPermission = refundPermission;
    }

    /**
     * Each status change also stamps updateTime with the current time.
     */
    public void enable() {
        this.status = Status.ENABLE;
        this.updateTime = new Date();
    }

    public void disable() {
        this.status = Status.DISABLE;
        this.updateTime = new Date();
    }

    /**
     * Full rebuild including the identity; the timestamps are kept as passed, not regenerated.
     */
    public MerchantUser(MerchantUserId merchantUserId, StoreUserId storeUserId, MerchantId merchantId, Status status, String username, Password password, Date createTime, Date updateTime, Integer editUsernameCount, String openid) {
        this.setId(merchantUserId);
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
     * Takes no password, so password stays null; the role list starts empty.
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
     * Partial update that carries the identity, links, status and username. updateTime is set to
     * now and the role list stays null.
     */
    public MerchantUser(MerchantUserId merchantUserId, StoreUserId storeUserId, MerchantId merchantId, Status status, String username) {
        this.setId(merchantUserId);
        this.storeUserId = storeUserId;
        this.merchantId = merchantId;
        this.status = status;
        this.username = username;
        this.updateTime = new Date();
    }

    /**
     * Carries only the identity, the store user id and a password, and stamps updateTime with the
     * current time.
     */
    public MerchantUser(MerchantUserId merchantUserId, StoreUserId storeUserId, Password password) {
        this.setId(merchantUserId);
        this.storeUserId = storeUserId;
        this.password = password;
        this.updateTime = new Date();
    }

    /**
     * @description 创建一个新的商户用户
     */
    public MerchantUser(StoreUserId storeUserId, MerchantId merchantId, Status status, String username, Password password, Integer editUsernameCount, String openid) {
        // Assigns no identity and leaves updateTime null; createTime is set to the current time.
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
     * Overwrites the identity, links, status and username in place and stamps updateTime. The
     * password, openid, edit count, roles and refund settings keep their old values.
     */
    public void editMerchantUser(MerchantUserId merchantUserId, StoreUserId storeUserId, MerchantId merchantId, Status status, String username) {
        this.setId(merchantUserId);
        this.storeUserId = storeUserId;
        this.merchantId = merchantId;
        this.status = status;
        this.username = username;
        this.updateTime = new Date();
    }

    /**
     * getter method
     *
     * @return the storeUserId
     */
    public StoreUserId getStoreUserId() {
        return storeUserId;
    }

    public MerchantId getMerchantId() {
        return merchantId;
    }

    public Status getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public Password getPassword() {
        return password;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Integer getEditUsernameCount() {
        return editUsernameCount;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * Returns the entity's own list, not a copy, so changes made through it alter this user. It is
     * null after some constructors.
     */
    public List<MerchantRoleId> getMerchantRoleIds() {
        return merchantRoleIds;
    }
    public Byte getRefundPermission() {
        return refundPermission;
    }

    public Password getRefundPassword() {
        return refundPassword;
    }

    /**
     * Keeps the given role list by reference, null included, and assigns no MerchantUserId.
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
            List<MerchantRoleId> merchantRoleIds,
            Byte refundPermission,
            Password refundPassword) {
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
        this.refundPermission = refundPermission;
        this.refundPassword = refundPassword;
    }
}
