/*
 * A serializable holder for an authorizer's app id, access and refresh tokens, expiry and function
 * info. Lombok @Data generates its accessors.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
public class GetWxPublicUserInfo implements Serializable{

    private String authorizer_appid;

    private String authorizer_access_token;

    private String expires_in;

    private String authorizer_refresh_token;

    private List<Map<String, Object>> func_info;
}
