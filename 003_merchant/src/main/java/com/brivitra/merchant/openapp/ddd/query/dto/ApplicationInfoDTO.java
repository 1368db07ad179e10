/*
 * Serializable view of an application: id, secret, name, appid, picture, and show and status
 * bytes.
 */
package com.brivitra.merchant.openapp.ddd.query.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ApplicationInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * Written by both the Lombok setter setAppSecret and the hand-written setAppsecret below, so
     * either property name fills it.
     */
    private String appSecret;
    private String applicationName;
    private String appid;

    private String applicationPicture;
    private Byte isShow;
    private Byte status;

    /** MerchantApplication keeps the secret as appsecret; BeanUtils copies it from there. */
    public void setAppsecret(String appsecret) {
        this.appSecret = appsecret;
    }
}
