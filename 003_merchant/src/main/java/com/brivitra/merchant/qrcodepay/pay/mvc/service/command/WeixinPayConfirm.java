/*
 * Lombok data holder whose snake_case field names give accessors such as getOut_trade_no and
 * setReturn_code, so any name-based copy or binding must use keys spelled the same way.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.Data;

@Data
public class WeixinPayConfirm {
    private String return_code;

    private String attach;

    private String websocketId;

    private String out_trade_no;

    private String result_code;

    private String time_end;

    /**
     * The fee and count fields are boxed Integer, so they stay null when unset and unboxing them
     * without a check throws NullPointerException.
     */
    private Integer coupon_fee;

    private Integer cash_fee;

    private String transaction_id;

    private String return_msg;

    private String openid;

    private String is_subscribe;

    private String bank_type;

    private String fee_type;

    private String sub_openid;

    private String sub_is_subscribe;

    private String err_code;

    private String err_code_des;

    private String sign;

    private String appid;

    private String mch_id;

    private String sub_appid;

    private String sub_mch_id;

    private String device_info;

    private String nonce_str;

    private String sign_type;

    private String trade_type;

    private Integer total_fee;

    private Integer settlement_total_fee;

    private String cash_fee_type;

    private Integer coupon_count;
}
