/*
 * Lombok @Data holder of six String fields, with generated accessors, equals, hashCode and
 * toString.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import lombok.Data;

@Data
public class AliDeviceBaseModel {
    private String deviceIdType;

    private String merchantType;

    private String bizTid;

    private String pid;

    private String smid;

    private String shopId;
}
