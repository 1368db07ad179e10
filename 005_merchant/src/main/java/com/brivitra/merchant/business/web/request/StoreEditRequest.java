package com.brivitra.merchant.business.web.request;

import lombok.Data;

/**
 * 编辑门店请求
 */
@Data
public class StoreEditRequest {

    private String addrNote;

    private String address;

    private Integer city;

    private String enable;

    private String goodsDescription;

    private String id;

    private String latitude;

    private String longitude;

    private String phone;

    private Integer province;

    private String qrcodeId;

    private String storeLogo;

    private String storeName;

    private String storeNo;

    private String ticketQrcodeTitle;

    private String ticketQrcodeUrl;
}
