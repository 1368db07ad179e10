/*
 * Requires a device number of either 16 uppercase letters or digits or exactly 10 digits, for
 * example A1B2C3D4E5F6G7H8 or 1234567890.
 */
package com.brivitra.merchant.qrcode.web.request;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import lombok.Data;

/**
 * 音箱初始化请求
 */
@Data
public class AudioInitRequest {

    @NotNull(message = "设备号不能为空")
    @Pattern(regexp = "^[A-Z0-9]{16}|[0-9]{10}$",message = "设备号格式不匹配")
    private String deviceNum;
}
