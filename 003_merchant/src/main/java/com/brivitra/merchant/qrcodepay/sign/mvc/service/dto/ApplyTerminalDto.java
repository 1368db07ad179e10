/*
 * Terminal view built by ApplyPayServiceImpl. The paged list fills only id, device code and
 * signing id, while the single-terminal lookup adds mchId and payChannelId and leaves id and
 * device code null when no device is found.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service.dto;

import lombok.Data;

@Data
public class ApplyTerminalDto {

    /** 终端ID */
    private Long id;

    /** 终端号 */
    private String deviceCode;

    /** 进件ID */
    private Long signLaCaraId;

    /** 通道商户号 */
    private String mchId;

    /** 支付通道ID */
    private Integer payChannelId;
}
