/*
 * Model that extends InAliIsv with five extra properties, each a private field with a plain getter
 * and setter and no other logic.
 */
package com.brivitra.merchant.common;

import com.brivitra.partner.platform.model.InAliIsv;

import java.util.Date;

public class AgentAliIsvCommon extends InAliIsv {
    private String signType;

    private Date effectTime;

    private Double prorata;

    private String wesocketId;

    private String appAuthToken;

    /**
     * Overrides the parent getter, so callers holding an InAliIsv reference read this class's own
     * signType field, which only setSignType below writes.
     */
    @Override
    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getWesocketId() {
        return wesocketId;
    }

    public void setWesocketId(String wesocketId) {
        this.wesocketId = wesocketId;
    }

    public Double getProrata() {
        return prorata;
    }

    public void setProrata(Double prorata) {
        this.prorata = prorata;
    }

    /**
     * Overrides the parent getter as well, so effectTime always comes from this class's field set
     * by setEffectTime.
     */
    @Override
    public Date getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(Date effectTime) {
        this.effectTime = effectTime;
    }

    public String getAppAuthToken() {
        return appAuthToken;
    }

    public void setAppAuthToken(String appAuthToken) {
        this.appAuthToken = appAuthToken;
    }
}
