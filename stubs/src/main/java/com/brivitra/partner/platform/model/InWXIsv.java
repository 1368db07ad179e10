// Stand-in for the maker's platform data library: a row of table in_wx_isv.
package com.brivitra.partner.platform.model;

public class InWXIsv {

    private Long id;

    private String appId;

    private String appSecret;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
