/*
 * Store information response; Lombok generates accessors, equals, hashCode and toString for every
 * field.
 */
package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.business.ddd.query.dto.StoreAddressDto;
import lombok.Data;

/**
 * 门店信息查询返回
 */
@Data
public class AppStoreInfoResponse {

    private Long id;

    private String storeName;

    private String mobilePhone;

    private Byte enable;

    private String storeNo;

    private String goodsDescription;

    private String storeLogo;

    private String qrcodeName;

    private String qrcodeUrl;

    private Integer employees;

    private Long qrcodeId;

    /**
     * The creation time is a String here, not a date type.
     */
    private String createTime;

    /**
     * Address details come as a nested DTO rather than flat fields.
     */
    private StoreAddressDto storeAddressDto;

    private Byte templateStyle;

    private String logoUrl;

}
