/*
 * Edit request for a speaker QR code record: id is required, and deviceNum, when given, must be 16
 * uppercase alphanumerics or 10 digits.
 */
package com.brivitra.merchant.qrcode.web.request;

import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

/**
 *      音箱二维码编辑
 */
@Data
public class AudioQrcodeEditRequest {

    @NotNull(message = "id不能为空")
    private Long id;
    @Pattern(regexp = "^[A-Z0-9]{16}|[0-9]{10}$",message = "设备号格式不匹配")
    private String deviceNum;


}
