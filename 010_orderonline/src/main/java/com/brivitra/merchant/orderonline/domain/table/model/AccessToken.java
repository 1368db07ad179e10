package com.brivitra.merchant.orderonline.domain.table.model;

import lombok.Data;

/**
 * A mini-program's WeChat access token with the appid and secret it is fetched with; expiresIn is in seconds.
 */
@Data
public class AccessToken {

    private String appid;
    private String secret;
    private String accessToken;
    private Long expiresIn;

    public AccessToken() {
    }

    public AccessToken(String appid, String secret, String accessToken, Long expiresIn) {
        this.appid = appid;
        this.secret = secret;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
