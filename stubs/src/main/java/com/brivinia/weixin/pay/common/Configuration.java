// Stand-in for the maker's weixin-pay library: a service provider's WeChat Pay account (app id, merchant id,
// API key, client certificate), with the sandbox switch.
package com.brivinia.weixin.pay.common;

import lombok.Data;

@Data
public class Configuration {
    private String appId;
    private String mchId;
    private String key;
    private String certLocalPath;
    private String certPassword;
    private boolean sandbox;

    public Configuration(String appId, String mchId, String key, String certLocalPath, String certPassword) {
        this.appId = appId;
        this.mchId = mchId;
        this.key = key;
        this.certLocalPath = certLocalPath;
        this.certPassword = certPassword;
    }

    /** Signs with the sandbox key from now on, as the sandbox requires. */
    public void sandboxMode(String sandboxKey) {
        this.sandbox = true;
        this.key = sandboxKey;
    }
}
