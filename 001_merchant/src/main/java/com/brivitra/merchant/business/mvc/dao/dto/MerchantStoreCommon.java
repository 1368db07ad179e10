/*
 * Extends AgentStore with a QR code URL and a display text for the enable status; Jackson leaves
 * out any property that is null when it serializes this object.
 */
package com.brivitra.merchant.business.mvc.dao.dto;

import com.brivitra.merchant.common.Dictionary;
import com.brivinia.partner.platform.model.AgentStore;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantStoreCommon extends AgentStore{

    private String qrcodeURL;

    private String enableText;

    public String getQrcodeURL() {
        return qrcodeURL;
    }

    public void setQrcodeURL(String qrcodeURL) {
        this.qrcodeURL = qrcodeURL;
    }

    /**
     * Built from the inherited enable value through Dictionary.USER_ENABLE, not read from the
     * enableText field that the setter fills.
     */
    public String getEnableText() {
        return (String) Dictionary.USER_ENABLE.get(getEnable());
    }

    public void setEnableText(String enableText) {
        this.enableText = enableText;
    }
}
