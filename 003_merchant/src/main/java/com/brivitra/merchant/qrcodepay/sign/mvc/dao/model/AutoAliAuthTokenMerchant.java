/*
 * Row model that ties a merchant id to an app id, an auth token, a refresh token and a user id,
 * with Lombok accessors.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.dao.model;

import lombok.Data;

@Data
public class AutoAliAuthTokenMerchant {
    private Long id;

    private String appAuthToken;

    private String appId;

    private Long merchantId;

    private String userId;

    private String appRefreshToken;
}
