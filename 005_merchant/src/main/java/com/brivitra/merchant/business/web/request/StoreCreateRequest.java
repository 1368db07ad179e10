/*
 * Carries a new store. province and city are Integer, enable is a Byte, and latitude and longitude
 * are strings. No field is validated, so any may be null.
 */
package com.brivitra.merchant.business.web.request;

import lombok.Data;

/**
 * 创建门店请求
 */
@Data
public class StoreCreateRequest {

    private String addrNote;

    private String address;

    private Integer city;

    private Byte enable;

    private String goodsDescription;

    private String latitude;

    private String longitude;

    private String phone;

    private Integer province;

    private String storeLogo;

    private String storeName;

    private String storeNo;

    private String ticketQrcodeTitle;

    private String ticketQrcodeUrl;
}
