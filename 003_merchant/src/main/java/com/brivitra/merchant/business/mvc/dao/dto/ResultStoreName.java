/*
 * Store row with a name, an id and a phone. Its province and city are Integers rather than the
 * strings used in ResultDistrict.
 */
package com.brivitra.merchant.business.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ResultStoreName implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer city;
    private String mobilePhone;
    private Integer province;
    private Long storeId;
    private String storeName;
}
