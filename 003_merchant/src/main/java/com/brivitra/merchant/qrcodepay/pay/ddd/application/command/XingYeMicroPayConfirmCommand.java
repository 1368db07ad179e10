/*
 * Holds a payment result as flat fields named in the message's snake_case form, plus
 * mch_order_number and a WebSocketId. The only constructor takes every value as a String and turns
 * the three numeric fields into Integer through toInteger. That helper is package-visible and also
 * serves XingYeDirectMicroPayConfirmCommand, so changes to its parsing affect both classes.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import lombok.Data;

@Data
public class XingYeMicroPayConfirmCommand {
    private String service;
    private String version;
    private String charset;
    private String sign_type;
    private String status;
    private String message;
    private String result_code;
    private String mch_id;
    private String device_info;
    private String nonce_str;
    private String err_code;
    private String err_msg;
    private String sign;
    private String openid;
    private String trade_type;
    private String is_subscribe;
    private Integer pay_result;
    private String pay_info;
    private String transaction_id;
    private String out_transaction_id;
    private String sub_is_subscribe;
    private String sub_appid;
    private String sub_openid;
    private String out_trade_no;
    private String mch_order_number;
    private Integer total_fee;
    private Integer coupon_fee;
    private String fee_type;
    private String attach;
    private String bank_type;
    private String bank_billno;
    private String time_end;
    private String sign_agentno;

    private WebSocketId webSocketId;

    public XingYeMicroPayConfirmCommand(String service, String version, String charset, String sign_type,
            String status, String message, String result_code, String mch_id, String device_info,
            String nonce_str, String err_code, String err_msg, String sign, String openid, String trade_type,
            String is_subscribe, String pay_result, String pay_info, String transaction_id,
            String out_transaction_id, String sub_is_subscribe, String sub_appid, String sub_openid,
            String out_trade_no, String mch_order_number, String total_fee, String coupon_fee, String fee_type,
            String attach, String bank_type, String bank_billno, String time_end, String sign_agentno,
            WebSocketId webSocketId) {
        this.service = service;
        this.version = version;
        this.charset = charset;
        this.sign_type = sign_type;
        this.status = status;
        this.message = message;
        this.result_code = result_code;
        this.mch_id = mch_id;
        this.device_info = device_info;
        this.nonce_str = nonce_str;
        this.err_code = err_code;
        this.err_msg = err_msg;
        this.sign = sign;
        this.openid = openid;
        this.trade_type = trade_type;
        this.is_subscribe = is_subscribe;
        // Only pay_result, total_fee and coupon_fee are parsed; every other value is stored as the
        // raw String, including empty ones.
        this.pay_result = toInteger(pay_result);
        this.pay_info = pay_info;
        this.transaction_id = transaction_id;
        this.out_transaction_id = out_transaction_id;
        this.sub_is_subscribe = sub_is_subscribe;
        this.sub_appid = sub_appid;
        this.sub_openid = sub_openid;
        this.out_trade_no = out_trade_no;
        this.mch_order_number = mch_order_number;
        this.total_fee = toInteger(total_fee);
        this.coupon_fee = toInteger(coupon_fee);
        this.fee_type = fee_type;
        this.attach = attach;
        this.bank_type = bank_type;
        this.bank_billno = bank_billno;
        this.time_end = time_end;
        this.sign_agentno = sign_agentno;
        this.webSocketId = webSocketId;
    }

    /**
     * Trims first, so "  42 " gives 42; null, "" and all-blank input give null instead of
     * throwing, while "4.5", "abc" or a number beyond the int range throw NumberFormatException.
     */
    static Integer toInteger(String value) {
        return value == null || value.trim().isEmpty() ? null : Integer.valueOf(value.trim());
    }
}
