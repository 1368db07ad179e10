/*
 * Holds an application record: id, merchant id, name, appid, appsecret, and Byte status and type.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition;

import lombok.Data;

@Data
public class MerchantApplicationCommon {
    private Byte status;

    private Long id;
    private String appid;
    private String appsecret;
    private Long merchantId;
    private String applicationName;
    private Byte type;
}
