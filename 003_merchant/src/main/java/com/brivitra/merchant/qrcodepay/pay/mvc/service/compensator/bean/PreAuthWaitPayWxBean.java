/*
 * Carries the data for one compensation task of type PRE_AUTH_WX_PAY_WAIT: an authorization
 * number, a freeze id and a merchant id. They are filled by the three-argument constructor, or by
 * the setters after the no-argument one. It mirrors the Alipay bean, with a numeric freeze id
 * where that bean has an operation number string.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.compensator.bean;

import com.brivitra.merchant.common.compensator.CompensatorType;
import com.brivitra.merchant.common.compensator.bean.AbstractCompensatorBean;

public class PreAuthWaitPayWxBean extends AbstractCompensatorBean {

    private String authNo;

    private Long freezeId;

    private Long merchantId;

    public PreAuthWaitPayWxBean(String authNo, Long freezeId, Long merchantId) {
        this.authNo = authNo;
        this.freezeId = freezeId;
        this.merchantId = merchantId;
    }

    @Override
    public CompensatorType getType() {
        return CompensatorType.PRE_AUTH_WX_PAY_WAIT;
    }

    public PreAuthWaitPayWxBean() {

    }


    public String getAuthNo() {
        return authNo;
    }

    public void setAuthNo(String authNo) {
        this.authNo = authNo;
    }

    public Long getFreezeId() {
        return freezeId;
    }

    public void setFreezeId(Long freezeId) {
        this.freezeId = freezeId;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }
}
