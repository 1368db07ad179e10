/*
 * Provider configuration bean, not Serializable, with Lombok accessors. It holds app credentials,
 * a merchant id, certificate data as raw bytes, an Object-typed certificate path and two Double
 * ratios.
 */
package com.brivitra.merchant.common;

import lombok.Data;

@Data
public class MerchantWXIsvCommon {
    private String appId;

    private String appSecret;

    private String name;

    private String mchId;

    private String appKey;

    private String localPath;

    private String certPassword;

    private Double thisProrata;

    private byte[] certFile;

    private Object certLocalPath;

    private Double prorata;
}
