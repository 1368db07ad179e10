/*
 * Lombok bean holding an address, a store name and both id and storeId as independent nullable
 * Longs.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class StoreBasicInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private Long id;
    private String storeName;

    private Long storeId;
}
