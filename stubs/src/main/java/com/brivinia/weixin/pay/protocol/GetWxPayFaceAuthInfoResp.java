// Stand-in for the maker's weixin-pay library: WeChat Pay service-provider API client and messages.
package com.brivinia.weixin.pay.protocol;

import lombok.Data;

@Data
public class GetWxPayFaceAuthInfoResp {
    private String authinfo;
    private Integer expires_in;
    private String return_code;
    private String return_msg;
}
