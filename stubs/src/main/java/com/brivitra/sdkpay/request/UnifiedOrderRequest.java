// Stand-in for the maker's sdkpay library: the bank's direct pay SDK (in-process bank).
package com.brivitra.sdkpay.request;

import lombok.Data;

@Data
public class UnifiedOrderRequest {
    private String body;
    private String buyer_id;
    private String buyer_logon_id;
    private String goods_tag;
    private String mch_create_ip;
    private String mch_id;
    private String nonce_str;
    private String notify_url;
    private String op_device_id;
    private String op_shop_id;
    private String op_user_id;
    private String out_trade_no;
    private String product_id;
    private String SECURITY_KEY;
    private String service;
    private String sign_agentno;
    private String time_expire;
    private String time_start;
    private String total_fee;
    private String URL;
    private String version;
}
