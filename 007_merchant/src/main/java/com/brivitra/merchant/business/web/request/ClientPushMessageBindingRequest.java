/*
 * Carries a device token and an xid for binding a device to push messages.
 */
package com.brivitra.merchant.business.web.request;

import lombok.Data;

/**
 * 绑定推送设备的请求参数
 */
@Data
public class ClientPushMessageBindingRequest {

    private String deviceToken;
    private String xid;
}
