/*
 * Holds the fields for creating a store for merchantUserId: name, number, address parts, Integer
 * province and city, logo, goods description, an enable flag, and a ticket QR code title and URL.
 */
package com.brivitra.merchant.business.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CreateStoreCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String addrNote;
    private String address;
    private Integer city;
    private Byte enable;
    private String goodsDescription;
    /**
     * Coordinates are carried as text, not numbers, so this class checks no range or format.
     */
    private String latitude;
    private String longitude;
    private Long merchantUserId;
    private String phone;
    private Integer province;
    private String storeLogo;
    private String storeName;
    private String storeNo;
    private String ticketQrcodeTitle;
    private String ticketQrcodeUrl;
}
