/*
 * Lombok @Data record of four fields; status is a Byte and the ids are Long.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model;

import lombok.Data;

@Data
public class AutoSignCjPayMerchant {
    private Byte status;

    private Long merchantId;

    private String channelMerchantNo;

    private Long id;
}
