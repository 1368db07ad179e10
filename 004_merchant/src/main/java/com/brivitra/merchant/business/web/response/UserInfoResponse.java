package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserInfoResponse extends Response {

    private String openid;

    private String username;

    private String realname;

    private String mobile_phone;

    private String sex;

    private String type;

    private String shop_id;

    private String store_code;
}
