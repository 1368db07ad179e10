// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class DepositRefundReq {
    private String nonce_str;
    private String out_refund_no;
    private Integer refund_fee;
    private String sub_mch_id;
    private Integer total_fee;
    private String transaction_id;
}
