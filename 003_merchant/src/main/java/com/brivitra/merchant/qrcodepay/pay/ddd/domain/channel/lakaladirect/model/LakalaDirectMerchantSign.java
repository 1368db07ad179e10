/*
 * Entity for a merchant's signing on a pay channel, holding the channel-side mchId and the
 * payChannelId; both are fixed at construction, and LakalaDirectPayTransaction copies mchId into
 * its mch_id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.model;

import com.brivitra.dddbase.Entity;

public class LakalaDirectMerchantSign extends Entity<LakalaDirectMerchantSignId> {

    private String mchId;

    private Integer payChannelId;

    public String getMchId() {
        return mchId;
    }

    public Integer getPayChannelId() {
        return payChannelId;
    }

    public LakalaDirectMerchantSign(String mchId, Integer payChannelId) {
        this.mchId = mchId;
        this.payChannelId = payChannelId;
    }

}
