/*
 * Lombok data holder that getAuthInfo passes unchanged to the merchant auth info lookup.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.Data;

@Data
public class AdvertisingInfoCommand {
    private Long merchantId;
    private Long storeId;
    private String rawdata;
    private String deviceId;
    private Integer useCache;
}
