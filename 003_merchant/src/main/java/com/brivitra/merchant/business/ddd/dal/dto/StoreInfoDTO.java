/*
 * Lombok bean for a store: ids, name, number, logo, address and coordinates, two phones, integer
 * province and city, QR code, goods text, API store and shop ids, creation date.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.util.Date;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class StoreInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private String apiStoreId;
    private Integer city;
    private Byte enable;
    /**
     * enableText is a separate string; nothing here derives it from enable.
     */
    private String enableText;
    private String goodsDescription;
    private Long id;
    private String phone;
    private Integer province;
    private Long qrcodeId;
    /**
     * Lombok names the accessors getQrcodeURL and setQrcodeURL.
     */
    private String qrcodeURL;
    private String storeLogo;
    private String storeName;
    private String storeNo;

    private Long storeId;
    private Long merchantId;
    private String addrNote;
    private String mobilePhone;
    private String longitude;
    private String latitude;
    private Long shopId;
    private Date createTime;
}
