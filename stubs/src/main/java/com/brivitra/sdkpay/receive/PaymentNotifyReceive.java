// Stand-in for the maker's sdkpay library: the bank's direct pay SDK (in-process bank).
package com.brivitra.sdkpay.receive;

import lombok.Data;

@Data
public class PaymentNotifyReceive {
    private String attach;
    private String bank_billno;
    private String bank_type;
    private String buyer_logon_id;
    private String buyer_user_id;
    private String charset;
    private String coupon_fee;
    private String device_info;
    private String err_code;
    private String err_msg;
    private String fee_type;
    private String fund_bill_list;
    private String is_subscribe;
    private String mch_id;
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
