/*
 * Lombok bean gathering a store's address parts and coordinates, logos, QR code id, URL and name,
 * phone, enable flag, number, goods text, template style and employee count.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AppStoreResultDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String addrNote;
    private String address;
    private String city;
    /**
     * Coordinates are held as strings; nothing here parses or range-checks them.
     */
    private String latitude;
    private String logoUrl;
    private String longitude;
    private String province;
    private Long qrcodeId;
    private String qrcodeUrl;
    private String storeLogo;
    private Byte templateStyle;
    private Long id;
    private String storeName;
    private String mobilePhone;
    private Byte enable;
    private String storeNo;
    private String goodsDescription;
    private String qrcodeName;
    private Integer employees;
}
