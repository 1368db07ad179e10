/*
 * Validated input for binding a device to a payment QR code. The controller copies it into the
 * binding command and wraps qrcodeId in a QrcodeId.
 */
package com.brivitra.merchant.qrcode.web.request;

import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

/**
 * Description:绑定语音二维码入参
 */
@Data
public class AudioQrcodeBindingRequest {

    @NotNull(message = "支付二维码id不能为空")
    private Long qrcodeId;

    /**
     * 设备号
     */
    @Pattern(regexp = "^[A-Z0-9]{16}$",message = "设备号格式不匹配")
    private String deviceNum;

    /**
     *  绑定状态
     */
    private Integer Status;

}
