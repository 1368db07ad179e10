/*
 * Extends the inherited Alipay ISV model with four agent-level fields: sign type, effective time,
 * prorata and a socket id. Each field has a hand-written getter and setter and no validation. Any
 * of the four may be null, including prorata, because it is a boxed Double.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.brivitra.partner.platform.model.InAliIsv;

import java.util.Date;

public class AgentAliIsvCommon extends InAliIsv {

    private String signType;

    private Date effectTime;

    /**
     * Boxed, so an unset value reads back as null rather than 0.0, and callers that unbox it must
     * check first.
     */
    private Double prorata;

    private String wesocketId;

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

    public Date getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(Date effectTime) {
        this.effectTime = effectTime;
    }

    @Override
    public String toString() {
        // Prints prorata only, so signType, effectTime, wesocketId and every inherited field stay
        // out of log output.
        return "AgentAliIsvCommon{"+"prorata="+prorata+'}';
    }
}
