/*
 * Detail lookup input. qrcodeId is required and is wrapped in a QrcodeId by the controller.
 */
package com.brivitra.merchant.qrcode.web.request;

import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 *  二维码详情
 */
@Data
public class AudioQrcodeDetailRequest {

    @NotNull(message = "支付二维码id不能为空")
    private Long qrcodeId;
}
