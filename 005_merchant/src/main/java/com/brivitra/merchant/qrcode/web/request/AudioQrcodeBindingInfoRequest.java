/*
 * Request carrying a speaker device number, which must be 16 uppercase letters or digits, or 10
 * digits.
 */
package com.brivitra.merchant.qrcode.web.request;

import lombok.Data;

import javax.validation.constraints.Pattern;

/**
 *      音箱二维码
 */
@Data
public class AudioQrcodeBindingInfoRequest {

    @Pattern(regexp = "^[A-Z0-9]{16}|[0-9]{10}$",message = "设备号格式不匹配")
    private String deviceNum;

}
