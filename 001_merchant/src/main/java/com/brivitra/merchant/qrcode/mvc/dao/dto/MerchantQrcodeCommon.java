/*
 * Extends AgentQrcode with store name, nickname and real name fields for merchant-facing
 * responses.
 */
package com.brivitra.merchant.qrcode.mvc.dao.dto;

import com.brivinia.partner.platform.model.AgentQrcode;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * With NON_NULL, Jackson omits any null property during serialization, inherited ones included, so
 * unset fields are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantQrcodeCommon extends AgentQrcode {
    private String storeName; //门店名称
    private String text; //昵称
    private String realname; //真实姓名

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
