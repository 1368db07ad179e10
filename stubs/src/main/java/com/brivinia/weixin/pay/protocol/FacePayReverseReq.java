// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class FacePayReverseReq {
    private String nonce_str;
    private String out_trade_no;
    private String sub_mch_id;
    private String transaction_id;
}
