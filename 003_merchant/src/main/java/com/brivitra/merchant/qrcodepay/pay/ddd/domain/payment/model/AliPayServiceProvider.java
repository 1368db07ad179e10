/*
 * Entity keyed by AliPayServiceProviderId that holds a provider's name, pid, appid, keys, sign
 * type and one prorata value. It has four constructors that fill different subsets of fields. Only
 * the name-based constructors set a Timestamp, and only the eight-argument one sets the key
 * material.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.dddbase.domain.shared.Timestamp;

public class AliPayServiceProvider extends Entity<AliPayServiceProviderId> {

    private Long isvId;

    private String name;

    private String pid;

    private String appid;

    private String aliKey;

    private String publicKey;

    private String signType;

    private Double thisProrata;

    public AliPayServiceProvider() {

    }

    /**
     * Delegates with a null id and a fresh Timestamp, so the result has a name and timestamp but
     * no id and no key fields.
     */
    public AliPayServiceProvider(String name) {
        this(null, name, new Timestamp());
    }

    public AliPayServiceProvider(AliPayServiceProviderId id, String name, Timestamp timestamp) {
        setId(id);
        this.name = name;
        setTimestamp(timestamp);
    }

    /**
     * Stores isvId as a separate Long field and never calls setId or setTimestamp, so the entity
     * id and timestamp are left unset here.
     */
    public AliPayServiceProvider(Long isvId, String name, String pid, String appid, String aliKey, String publicKey, String signType, Double thisProrata) {
        this.isvId = isvId;
        this.name = name;
        this.pid = pid;
        this.appid = appid;
        this.aliKey = aliKey;
        this.publicKey = publicKey;
        this.signType = signType;
        this.thisProrata = thisProrata;
    }

    public Long getIsvId() {
        return isvId;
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

    public String getSignType() {
        return signType;
    }

    public Double getThisProrata() {
        return thisProrata;
    }
}
