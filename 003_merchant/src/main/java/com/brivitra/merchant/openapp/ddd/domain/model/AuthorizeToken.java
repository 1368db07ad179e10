/*
 * Domain entity for an authorize token that links a merchant, a store and their users to an
 * authorization code, a scope and an access/refresh token pair with expiry times. It has no
 * setters, so each stage is expressed by choosing a constructor: one takes the code and scope with
 * the owners, one takes freshly issued tokens, and the full ones rebuild a complete record. Fields
 * a constructor does not set stay null.
 */
package com.brivitra.merchant.openapp.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;

import java.util.Date;

public class AuthorizeToken extends Entity<AuthorizeTokenId> {
    /**
     * Returned by getId; constructors that take no id leave it null.
     */
    private AuthorizeTokenId  id;
    private MerchantId         merchantId;
    private StoreId             storeId;
    private StoreUserId         storeUserId;
    private MerchantUserId      merchantUserId;
    private String code;
    private String accessToken;
    private String scope;
    private String refreshToken;
    private Date accessExpiresTime;
    private Date refreshExpiresTime;
    private Date createTime;
    private Date updateTime;

    /**
     * Leaves every field null, and nothing in this class sets them later.
     */
    public AuthorizeToken() {
    }

    public AuthorizeToken(AuthorizeTokenId authorizeTokenId) {
        this.id = authorizeTokenId;
    }

    /**
     * Carries only the authorization code; every other field, including both timestamps, stays
     * null.
     */
    public AuthorizeToken(String code) {
        this.code = code;
    }

    /**
     * Holds a newly issued token pair with its two expiry times and stamps updateTime with the
     * current time; id, owners, code and scope stay null.
     */
    public AuthorizeToken(String accessToken, String refreshToken, Date accessExpiresTime, Date refreshExpiresTime) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.accessExpiresTime = accessExpiresTime;
        this.refreshExpiresTime = refreshExpiresTime;
        this.updateTime = new Date();
    }

    /**
     * Records which owners granted which scope under which code and stamps createTime with the
     * current time; id, tokens, expiries and updateTime stay null.
     */
    public AuthorizeToken(MerchantId merchantId, StoreId storeId, StoreUserId storeUserId, MerchantUserId merchantUserId,
                          String code, String scope) {
        this.merchantId = merchantId;
        this.storeId = storeId;
        this.storeUserId = storeUserId;
        this.merchantUserId = merchantUserId;
        this.code = code;
        this.scope = scope;
        this.createTime = new Date();
    }

    /**
     * Sets code and scope only; unlike the owner-bearing constructor, it leaves createTime null.
     */
    public AuthorizeToken(String code, String scope) {
        this.code = code;
        this.scope = scope;
    }

    /**
     * Copies every field from the arguments but stamps updateTime with the current time, so a
     * record built here reads as just changed.
     */
    public AuthorizeToken(AuthorizeTokenId id, MerchantId merchantId, StoreId storeId, StoreUserId storeUserId,
                          MerchantUserId merchantUserId, String code, String accessToken, String scope,
                          String refreshToken, Date accessExpiresTime, Date refreshExpiresTime, Date createTime) {
        this.id = id;
        this.merchantId = merchantId;
        this.storeId = storeId;
        this.storeUserId = storeUserId;
        this.merchantUserId = merchantUserId;
        this.code = code;
        this.accessToken = accessToken;
        this.scope = scope;
        this.refreshToken = refreshToken;
        this.accessExpiresTime = accessExpiresTime;
        this.refreshExpiresTime = refreshExpiresTime;
        this.createTime = createTime;
        this.updateTime = new Date();
    }

    /**
     * Copies every field exactly as given, updateTime included, so no timestamp is altered; use it
     * when a known update time must be kept.
     */
    public AuthorizeToken(AuthorizeTokenId id, MerchantId merchantId, StoreId storeId, StoreUserId storeUserId,
                          MerchantUserId merchantUserId, String code, String accessToken, String scope,
                          String refreshToken, Date accessExpiresTime, Date refreshExpiresTime, Date createTime,
                          Date updateTime) {
        this.id = id;
        this.merchantId = merchantId;
        this.storeId = storeId;
        this.storeUserId = storeUserId;
        this.merchantUserId = merchantUserId;
        this.code = code;
        this.accessToken = accessToken;
        this.scope = scope;
        this.refreshToken = refreshToken;
        this.accessExpiresTime = accessExpiresTime;
        this.refreshExpiresTime = refreshExpiresTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Returns this class's own id field, which is null for tokens built without one.
     */
    @Override
    public AuthorizeTokenId getId() {
        return id;
    }

    public MerchantId getMerchantId() {
        return merchantId;
    }

    public StoreId getStoreId() {
        return storeId;
    }

    public StoreUserId getStoreUserId() {
        return storeUserId;
    }

    public MerchantUserId getMerchantUserId() {
        return merchantUserId;
    }

    public String getCode() {
        return code;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getScope() {
        return scope;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Date getAccessExpiresTime() {
        return accessExpiresTime;
    }

    public Date getRefreshExpiresTime() {
        return refreshExpiresTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }
}
