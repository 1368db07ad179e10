/*
 * Has the same fields as the store-creation request plus a Long id and qrcodeId. All are optional
 * and unvalidated, so an omitted field arrives as null.
 */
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

    private Byte enable;

    private String goodsDescription;

    private Long id;

    private String latitude;

    private String longitude;

    private String phone;

    private Integer province;

    private Long qrcodeId;

    private String storeLogo;

    private String storeName;

    private String storeNo;

    private String ticketQrcodeTitle;

    private String ticketQrcodeUrl;
}
