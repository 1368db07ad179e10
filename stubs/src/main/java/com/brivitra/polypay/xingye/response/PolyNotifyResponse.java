// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.xingye.response;

import lombok.Data;

@Data
public class PolyNotifyResponse {
    private String attach;
    private String bank_billno;
    private String bank_type;
    private String charset;
    private String coupon_fee;
    private String device_info;
    private String err_code;
    private String err_msg;
    private String fee_type;
    private String is_subscribe;
    private String mch_id;
    private String mch_order_number;
    private String message;
    private String nonce_str;
    private String openid;
    private String out_trade_no;
    private String out_transaction_id;
    private String pay_info;
    private String pay_result;
    private String result_code;
    private String service;
    private String sign;
    private String sign_agentno;
    private String sign_type;
    private String status;
    private String sub_appid;
    private String sub_is_subscribe;
    private String sub_openid;
    private String time_end;
    private String total_fee;
    private String trade_type;
    private String transaction_id;
    private String version;
}
