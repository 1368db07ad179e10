/*
 * Adds a QR code URL and a readable enable-flag text to the inherited store model; Jackson drops
 * null properties when serializing.
 */
package com.brivitra.merchant.business.mvc.dao.dto;

import com.brivitra.merchant.business.mvc.sal.common.Dictionary;
import com.brivinia.partner.platform.model.AgentStore;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(value=JsonInclude.Include.NON_NULL)
public class MerchantStoreCommon extends AgentStore {

    private String enableText;

    private String qrcodeURL;

    public String getQrcodeURL() {
        return qrcodeURL;
    }

    public void setQrcodeURL(String qrcodeURL) {
        this.qrcodeURL = qrcodeURL;
    }

    /**
     * Derives the text on each call by looking up getEnable() in Dictionary.USER_ENABLE, not from
     * the enableText field.
     */
    public String getEnableText (){
        return Dictionary.USER_ENABLE.get(this.getEnable()) ;
    }

    public void setEnableText(String enableText) {
        this.enableText = enableText;
    }
}
