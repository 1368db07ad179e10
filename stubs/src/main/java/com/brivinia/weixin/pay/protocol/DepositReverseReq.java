// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class DepositReverseReq {
    private String appid;
    private String mch_id;
    private String nonce_str;
    private String sign_type;
    private String sub_mch_id;
    private String transaction_id;
}
