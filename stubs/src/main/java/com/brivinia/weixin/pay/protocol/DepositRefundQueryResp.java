// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class DepositRefundQueryResp {
    private String err_code_des;
    private Integer refund_fee;
    private String refund_status;
    private String result_code;
    private String return_code;
    private String return_msg;
    private Integer settlement_refund_fee;
}
