/*
 * Binding detail that links a qrcodeId and its name to a device number, with an Integer status and
 * a formatted createTime.
 */
package com.brivitra.merchant.qrcode.web.response;

import lombok.Data;

/**
 * 音箱二维码详情
 */
@Data
public class AudioQrcodeDetailResponse {

    private Long id;

    private Long qrcodeId;

    private String qrcodeName;

    private String deviceNum;

    private Integer status;

    private String createTime;
}
