// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class DepositConsumeResp {
    private String appid;
    private Integer consume_fee;
    private String err_code;
    private String err_code_des;
    private String fee_type;
    private String mch_id;
    private String nonce_str;
    private String out_trade_no;
    private String result_code;
    private String return_code;
    private String return_msg;
    private String sign;
    private String sub_appid;
    private String sub_mch_id;
    private Integer total_fee;
    private String transaction_id;
}
