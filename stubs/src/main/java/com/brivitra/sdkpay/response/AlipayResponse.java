// Stand-in for the maker's sdkpay library: the bank's direct pay SDK (in-process bank).
package com.brivitra.sdkpay.response;

import lombok.Data;

@Data
public class AlipayResponse {
    private String bank_billno;
    private String bank_type;
    private String buyer_logon_id;
    private String buyer_pay_amount;
    private String buyer_user_id;
    private Integer coupon_fee;
    private String device_info;
    private String err_msg;
    private String errorMsg;
    private String fee_type;
    private String fund_bill_list;
    private String invoice_amount;
    private String isSuccess;
    private String is_subscribe;
    private String message;
    private String openid;
    private String out_transaction_id;
    private String pay_info;
    private String pay_result;
    private String point_amount;
    private String receipt_amount;
    private String result_code;
    private String status;
    private String sub_appid;
    private String sub_is_subscribe;
    private String time_end;
    private Integer total_fee;
    private String trade_type;
    private String transaction_id;
    private String uuid;
}
