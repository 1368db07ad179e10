// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class RefundReq {
    private String appid;
    private String mch_id;
    private String nonce_str;
    private String op_user_id;
    private String out_refund_no;
    private String out_trade_no;
    private String refund_fee;
    private String sub_mch_id;
    private String total_fee;
}
