// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class DepositRefundResp {
    private String appid;
    private Integer cash_fee;
    private Integer cash_refund_fee;
    private Integer coupon_refund_fee;
    private String err_code;
    private String err_code_des;
    private String fee_type;
    private String mch_id;
    private String nonce_str;
    private String out_refund_no;
    private String out_trade_no;
    private Integer refund_fee;
    private String refund_id;
    private String result_code;
    private String return_code;
    private String return_msg;
    private Integer settlement_refund_fee;
    private String sign;
    private String sub_appid;
    private String sub_mch_id;
    private Integer total_fee;
    private String transaction_id;
}
