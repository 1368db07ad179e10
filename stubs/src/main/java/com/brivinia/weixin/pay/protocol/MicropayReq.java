// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class MicropayReq {
    private String appid;
    private String attach;
    private String auth_code;
    private String body;
    private String detail;
    private String goods_tag;
    private String mch_id;
    private String nonce_str;
    private String out_trade_no;
    private String spbill_create_ip;
    private String sub_mch_id;
    private String total_fee;
    private String version;
}
