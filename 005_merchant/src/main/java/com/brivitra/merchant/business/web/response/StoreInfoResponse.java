/*
 * Flat store detail. Province and city are Integer codes, enable is a Byte flag with enableText
 * beside it, and qrcodeId pairs with qrcodeURL.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 门店详情
 */
@Data
public class StoreInfoResponse {

    private String address;

    private String apiStoreId;

    private Integer city;

    private Byte enable;

    private String enableText;

    private String goodsDescription;

    private Long id;

    private String phone;

    private Integer province;

    private Long qrcodeId;

    private String qrcodeURL;

    private String storeLogo;

    private String storeName;

    private String storeNo;
}
