/*
 * Lombok-generated accessors pair a channel merchant number with its id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import lombok.Data;

@Data
public class CjPayMerchant {
    private String channelMerchantNo;

    private CjPayMerchantId id;
}
