/*
 * One store row for lists. Location is a pair of longitude and latitude strings, and province and
 * city are Integer codes. createTime is a Date rather than formatted text.
 */
package com.brivitra.merchant.business.web.response;

import java.util.Date;
import lombok.Data;

/**
 * 门店列表项
 */
@Data
public class StoreListResponse {

    private String storeLogo;
    private Long id;
    private String storeName;
    private String storeNo;
    private Long merchantId;
    private String address;
    private String addrNote;
    private Integer province;
    private Integer city;
    private String phone;
    private Byte enable;
    private String goodsDescription;
    private String longitude;
    private String latitude;
    private Long qrcodeId;
    private String apiStoreId;
    private String shopId;
    private Date createTime;
}
