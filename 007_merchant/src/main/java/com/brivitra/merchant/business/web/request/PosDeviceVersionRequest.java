/*
 * Carries the device's own version string for a latest-version query.
 */
package com.brivitra.merchant.business.web.request;

import lombok.Data;

/**
 * POS查询最新版本的请求参数
 */
@Data
public class PosDeviceVersionRequest {

    private String deviceVersion;
}
