/*
 * Result type of the advertisement-jump endpoint: four string fields with Lombok-generated
 * getters, setters, equals and toString.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import lombok.Data;

/**
 * 公众号广告跳转链接
 */
@Data
public class AdvertisementJumpRequest {

    private String payEntry;

    private String regionCoding;

    private String orderId;

    private String merchantId;

}
