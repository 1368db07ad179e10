// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class FacePayReq {
    private String attach;
    private String body;
    private String face_code;
    private String nonce_str;
    private String openid;
    private String out_trade_no;
    private String spbill_create_ip;
    private String sub_mch_id;
    private String total_fee;
    private String version;
}
