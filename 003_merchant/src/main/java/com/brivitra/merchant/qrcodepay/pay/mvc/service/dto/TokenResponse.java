/*
 * Snake_case fields give accessors like getAccess_token; expires_in is a Long that may be null.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;

@Data
public class TokenResponse {
    private String errcode;

    private String errmsg;

    private String access_token;

    private Long expires_in;

    private String openid;
}
