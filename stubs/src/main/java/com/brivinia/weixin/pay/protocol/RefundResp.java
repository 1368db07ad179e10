// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class RefundResp {
    private String appid;
    private String cash_fee;
    private String cash_refund_fee;
    private String coupon_refund_count;
    private String coupon_refund_fee;
    private String err_code;
    private String err_code_des;
    private String fee_type;
    private String mch_id;
    private String nonce_str;
    private String out_refund_no;
    private String out_trade_no;
    private String refundCouponDataList;
    private String refund_fee;
    private String refund_id;
    private String result_code;
    private String return_code;
    private String return_msg;
    private String settlement_refund_fee;
    private String sign;
    private String sub_appid;
    private String sub_mch_id;
    private String total_fee;
    private String transaction_id;
}
