/*
 * Bean validation requires both fields and rejects a null with the message given; status is a
 * Long.
 */
package com.brivitra.merchant.gasstation.web.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 签到状态修改请求
 */
@Data
public class SignInStatusRequest {

    @NotNull(message = "收银员ID不能为空")
    private Long storeUserId;

    @NotNull(message = "状态不能为空")
    private Long status;
}
