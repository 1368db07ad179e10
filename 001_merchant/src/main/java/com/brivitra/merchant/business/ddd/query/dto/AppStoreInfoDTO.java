/*
 * Holds one store's details for query results, including QR code data and a nested address; Lombok
 * @Data generates accessors, equals, hashCode and toString.
 */
package com.brivitra.merchant.business.ddd.query.dto;

import lombok.Data;

@Data
public class AppStoreInfoDTO {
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
    private String createTime;
    private StoreAddressDto storeAddressDto;
    private Byte templateStyle;
    private String logoUrl;
    /**
     * Coordinates are kept as text, not as numbers.
     */
    private String longitude;
    private String latitude;
    private String addrNote;
}
