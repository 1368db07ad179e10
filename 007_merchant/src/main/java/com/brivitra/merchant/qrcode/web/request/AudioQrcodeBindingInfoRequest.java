/*
 * Binding-info lookup input. deviceNum must be exactly 16 uppercase letters or digits, and null
 * passes.
 */
package com.brivitra.merchant.qrcode.web.request;

import lombok.Data;

import javax.validation.constraints.Pattern;

/**
 * 绑定设备信息
 *
 */
@Data
public class AudioQrcodeBindingInfoRequest {

    @Pattern(regexp = "^[A-Z0-9]{16}$",message = "设备号格式不匹配")
    private String deviceNum;
}
