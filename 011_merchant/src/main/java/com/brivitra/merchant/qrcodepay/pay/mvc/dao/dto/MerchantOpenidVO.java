/*
 * Plain mutable pair that links an openId to a merchant user id, with no validation or defaults.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto;

public class MerchantOpenidVO {
    private String openId;

    private String merchantUserId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getMerchantUserId() {
        return merchantUserId;
    }

    public void setMerchantUserId(String merchantUserId) {
        this.merchantUserId = merchantUserId;
    }
}
