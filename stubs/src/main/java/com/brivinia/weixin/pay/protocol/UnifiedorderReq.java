// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class UnifiedorderReq {
    private String appid;
    private String attach;
    private String body;
    private String fee_type;
    private String goods_tag;
    private String mch_id;
    private String nonce_str;
    private String notify_url;
    private String openid;
    private String out_trade_no;
    private String spbill_create_ip;
    private String sub_appid;
    private String sub_mch_id;
    private String sub_openid;
    private String total_fee;
    private String trade_type;
}
