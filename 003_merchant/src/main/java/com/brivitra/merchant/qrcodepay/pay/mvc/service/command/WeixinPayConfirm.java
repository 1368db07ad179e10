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
}
