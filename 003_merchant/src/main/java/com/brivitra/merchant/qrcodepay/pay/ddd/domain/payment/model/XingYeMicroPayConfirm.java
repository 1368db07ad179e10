/*
 * Declares the same seventeen fields, in the same order and types, as XingYeDirectMicroPayConfirm;
 * Lombok derives accessors such as getTotal_fee from the snake_case names.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;

@Data
public class XingYeMicroPayConfirm {
    private Integer pay_result;

    private String time_end;

    private String message;

    private String device_info;

    private String err_msg;

    private String openid;

    private String trade_type;

    private String is_subscribe;

    private String transaction_id;

    private String sub_is_subscribe;

    private String sub_appid;

    private String out_transaction_id;

    private Integer total_fee;

    private Integer coupon_fee;

    private String fee_type;

    private String bank_type;

    private String bank_billno;
}
