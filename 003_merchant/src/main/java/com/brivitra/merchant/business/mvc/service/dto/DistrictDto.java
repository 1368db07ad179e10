/*
 * One district entry held as four strings. Province and city each appear twice, as a plain value
 * and as a name, and Lombok generates the accessors.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DistrictDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String city;
    private String cityName;
    private String province;
    private String provinceName;
}
