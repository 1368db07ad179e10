/*
 * Pairs two string values built through the constructor, with Lombok @Data adding accessors,
 * equals, hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;

/**
 * 功能: 支付宝人脸支付初始化 dto
 */
@Data
public class AliFacePayInitializeDTO {

    private String zimId;
    private String zimInitClientData;

    public AliFacePayInitializeDTO(String zimId, String zimInitClientData) {
        this.zimId = zimId;
        this.zimInitClientData = zimInitClientData;
    }
}
