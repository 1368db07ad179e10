/*
 * Lombok bean holding a store id and name with its phone, city and province strings.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RegionalStoreDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String city;
    private String mobilePhone;
    private String province;
    private Long storeId;
    private String storeName;
}
