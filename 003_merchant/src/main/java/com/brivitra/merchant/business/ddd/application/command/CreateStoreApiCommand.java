/*
 * Holds the fields for creating a store through the API: merchantId, storeName, storeNo, phone,
 * address, and province and city as Integers.
 */
package com.brivitra.merchant.business.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CreateStoreApiCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private Integer city;
    private Long merchantId;
    private String phone;
    private Integer province;
    private String storeName;
    private String storeNo;
}
