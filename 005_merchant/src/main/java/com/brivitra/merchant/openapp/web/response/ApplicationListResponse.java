/*
 * List row of an application; it has no secret and uses a nullable Byte status.
 */
package com.brivitra.merchant.openapp.web.response;

import lombok.Data;

/**
 * 开放应用列表项
 */
@Data
public class ApplicationListResponse {

    private Long id;

    private String applicationName;

    private String appid;

    private Byte status;

    private String createTime;
}
