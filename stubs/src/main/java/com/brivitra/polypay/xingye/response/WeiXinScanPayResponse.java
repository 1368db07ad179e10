// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.xingye.response;

import com.brivitra.polypay.GenerateResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class WeiXinScanPayResponse extends GenerateResponse {
    private String bank_billno;
    private String bank_type;
    private Integer coupon_fee;
    private String device_info;
    private String err_msg;
    private String fee_type;
    private String is_subscribe;
    private String message;
    private String need_query;
    private String openid;
    private String out_transaction_id;
    private String pay_info;
    private String pay_result;
    private String result_code;
    private String status;
    private String sub_appid;
    private String sub_is_subscribe;
    private String time_end;
    private Integer total_fee;
    private String trade_type;
    private String transaction_id;
}
