/*
 * Lombok bean for one store row: ids, logo, name, number, address, region, phone, enable flag,
 * goods text, coordinates, QR and external ids and creation date.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class StoreListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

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
    /**
     * shopId is a String here, while StoreInfoDTO holds it as a Long.
     */
    private String shopId;
    private Date createTime;
}
