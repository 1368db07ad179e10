/*
 * Lombok bean holding city and province each as a code string and a name string.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RegionalInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityCode;
    private String cityName;
    private String provinceCode;
    private String provinceName;
}
