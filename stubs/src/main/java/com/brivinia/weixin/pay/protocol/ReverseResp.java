// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class ReverseResp {
    private String err_code;
    private String recall;
    private String result_code;
    private String return_code;
}
