/*
 * Binds a speaker device to a payment QR code; qrcodeId is required, while a null deviceNum passes
 * because @Pattern skips null.
 */
package com.brivitra.merchant.qrcode.web.request;

import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

/**
 *      音箱与支付二维码绑定请求参数
 */
@Data
public class AudioQrcodeBindingRequest {

    @NotNull(message = "支付二维码id不能为空")
    private Long qrcodeId;

    @Pattern(regexp = "^[A-Z0-9]{16}|[0-9]{10}$",message = "设备号格式不匹配")
    private String deviceNum;

    private Integer Status;
}
