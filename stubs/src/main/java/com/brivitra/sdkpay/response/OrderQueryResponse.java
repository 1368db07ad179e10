// Stand-in for the maker's sdkpay library: the bank's direct pay SDK (in-process bank).
package com.brivitra.sdkpay.response;

import lombok.Data;

@Data
public class OrderQueryResponse {
    private String bank_billno;
    private String bank_type;
    private Integer coupon_fee;
    private String device_info;
    private String err_msg;
    private String errorMsg;
    private String fee_type;
    private String isSuccess;
    private String is_subscribe;
    private String message;
    private String openid;
    private String out_transaction_id;
    private String result_code;
    private String status;
    private String sub_appid;
    private String sub_is_subscribe;
    private String time_end;
    private Integer total_fee;
    private String trade_state;
    private String trade_type;
    private String transaction_id;
}
