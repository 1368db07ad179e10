/*
 * Entity keyed by AliIsvId that holds a service provider's name, pid, appid, key pair, two prorata
 * values and an effect time. All fields are set only through one of three constructors and read
 * through getters, with no setters. Which constructor is used decides which fields stay null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

public class AliIsv extends Entity<AliIsvId> {

    private String name;

    private String pid;

    private String appid;

    private String aliKey;

    private String publicKey;

    private Double thisProrata;

    private Double newProrata;

    private Date effectTime;


    /**
     * This constructor is the only one that sets both the id and every field.
     */
    public AliIsv(AliIsvId aliIsvId,String name, String pid, String appid, String aliKey, String publicKey, Double thisProrata, Double newProrata, Date effectTime) {
        setId(aliIsvId);
        this.name = name;
        this.pid = pid;
        this.appid = appid;
        this.aliKey = aliKey;
        this.publicKey = publicKey;
        this.thisProrata = thisProrata;
        this.newProrata = newProrata;
        this.effectTime = effectTime;
    }

    /**
     * Sets the id and only the name, appid and key fields. pid, thisProrata, newProrata and
     * effectTime stay null, so their getters return null for objects built this way.
     */
    public AliIsv(AliIsvId aliIsvId,String name, String appid, String aliKey, String publicKey) {
        setId(aliIsvId);
        this.name = name;
        this.appid = appid;
        this.aliKey = aliKey;
        this.publicKey = publicKey;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public String getAppid() {
        return appid;
    }

    public String getAliKey() {
        return aliKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public Double getThisProrata() {
        return thisProrata;
    }

    public Double getNewProrata() {
        return newProrata;
    }

    public Date getEffectTime() {
        return effectTime;
    }

    /**
     * Fills every field like the first constructor but never calls setId, so the entity is built
     * without an AliIsvId.
     */
    public AliIsv(String name, String pid, String appid, String aliKey, String publicKey, Double thisProrata, Double newProrata, Date effectTime) {
        this.name = name;
        this.pid = pid;
        this.appid = appid;
        this.aliKey = aliKey;
        this.publicKey = publicKey;
        this.thisProrata = thisProrata;
        this.newProrata = newProrata;
        this.effectTime = effectTime;
    }
}
