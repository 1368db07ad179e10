/*
 * Detail of one open application, including appid and appSecret. isShow and status are primitive
 * bytes, so they default to zero.
 */
package com.brivitra.merchant.openapp.web.response;

import lombok.Data;

/**
 * 开放应用详情
 */
@Data
public class ApplicationInfoResponse {

    private Long id;

    private String applicationName;

    private String appid;

    private String appSecret;

    private String applicationPicture;

    private byte isShow;

    private byte status;
}
