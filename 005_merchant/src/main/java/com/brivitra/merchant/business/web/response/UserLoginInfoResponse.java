/*
 * The logged-in user together with the merchant, store and store user it belongs to. type is an
 * Integer and state is a String.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 登录用户信息
 */
@Data
public class UserLoginInfoResponse {

    private Long id;

    private String username;

    private String name;

    private Integer type;

    private Long merchantId;

    private String merchantName;

    private String merchantPhone;

    private String merchantLogoUrl;

    private Long storeId;

    private String storeName;

    private Long storeUserId;

    private String storeUserPhone;

    private String state;
}
