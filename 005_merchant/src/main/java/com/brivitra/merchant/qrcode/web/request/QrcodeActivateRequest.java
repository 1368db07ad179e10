/*
 * Only qrcodeNum is required; store, store user and name may be null. NotNull still accepts an
 * empty string.
 */
package com.brivitra.merchant.qrcode.web.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 二维码激活请求
 */
@Data
public class QrcodeActivateRequest {

    @NotNull(message = "二维码不能为空")
    private String qrcodeNum;

    private Long storeId;

    private Long storeUserId;

    private String qrcodeName;
}
