/*
 * Store creation input: name, number, logo, address, phone and goods description, with province
 * and city as Integers and enable as a Byte flag.
 */
package com.brivitra.merchant.business.mvc.service.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class StoreCreateCommon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private Integer city;
    private Byte enable;
    private String goodsDescription;
    private String mobilePhone;
    private Integer province;
    private String storeLogo;
    private String storeName;
    private String storeNo;
}
