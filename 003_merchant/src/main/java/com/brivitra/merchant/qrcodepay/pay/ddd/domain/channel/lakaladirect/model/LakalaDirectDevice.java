/*
 * Domain entity tying a device code to a merchant id and a signLaCaraId, all set only in the
 * constructor and read through getters; LakalaDirectPayTransaction looks one up by terminal and
 * compares its merchant id with the order's.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.model;

import com.brivitra.dddbase.Entity;

public class LakalaDirectDevice extends Entity<LakalaDirectDeviceId> {

    private Long merchantId;

    private Long signLaCaraId;

    private String deviceCode;

    public Long getMerchantId() {
        return merchantId;
    }

    public Long getSignLaCaraId() {
        return signLaCaraId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public LakalaDirectDevice(Long merchantId, Long signLaCaraId, String deviceCode) {
        this.merchantId = merchantId;
        this.signLaCaraId = signLaCaraId;
        this.deviceCode = deviceCode;
    }
}
