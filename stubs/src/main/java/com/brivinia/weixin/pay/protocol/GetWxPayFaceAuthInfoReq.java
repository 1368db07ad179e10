// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class GetWxPayFaceAuthInfoReq {
    private String device_id;
    private String nonce_str;
    private String now;
    private String rawdata;
    private String sign_type;
    private String store_id;
    private String store_name;
    private String sub_mch_id;
    private String version;
}
