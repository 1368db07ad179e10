/*
 * Store address result. latitude and longitude are strings, so any numeric use must parse them
 * first.
 */
package com.brivitra.merchant.business.ddd.query.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class StoreAddressDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String addrNote;
    private String address;
    private String city;
    private String latitude;
    private String longitude;
    private String province;
}
