/*
 * Carries an agent client token together with the merchant, store, store user and terminal that
 * the client belongs to. The class adds plain getters and setters over wrapper-typed fields and
 * does no validation, so every field stays null until its setter is called.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import com.brivinia.partner.platform.model.AgentClientToken;

public class ClientMemberValue extends AgentClientToken {

    private Long merchantId;

    private Long storeId;

    private Long storeUserId;

    /**
     * A Byte wrapper rather than a primitive, so an unset terminal type reads as null instead of
     * zero.
     */
    private Byte terminalType;

    private String terminalNum;

    public Long getMerchantId() {
        return merchantId;
    }
    public Long getStoreId() {
        return storeId;
    }

    public Long getStoreUserId() {
        return storeUserId;
    }

    public Byte getTerminalType() {
        return terminalType;
    }

    public String getTerminalNum() {
        return terminalNum;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public void setStoreUserId(Long storeUserId) {
        this.storeUserId = storeUserId;
    }

    public void setTerminalType(Byte terminalType) {
        this.terminalType = terminalType;
    }

    public void setTerminalNum(String terminalNum) {
        this.terminalNum = terminalNum;
    }

}
