/*
 * Request carrying a merchant id with its app id and authorization code; the fields keep their
 * underscores, so Lombok names accessors after them, such as getApp_id().
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpateAppAuthCodeReq {

    /**
     * 商家id
     */
    private Long merchantId;

    /**
     * 商家Appid
     */
    private String app_id;
    /**
     * 商家授权码
     */
    private String app_auth_code;

}
