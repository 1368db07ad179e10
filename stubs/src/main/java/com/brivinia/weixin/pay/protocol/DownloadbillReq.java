// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class DownloadbillReq {
    private String appid;
    private String bill_date;
    private String bill_type;
    private String mch_id;
    private String nonce_str;
    private String sub_mch_id;
}
