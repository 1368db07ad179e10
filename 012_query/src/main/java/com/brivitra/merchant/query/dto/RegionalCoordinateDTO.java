package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 商户门店所在的省市
 */
@Data
public class RegionalCoordinateDTO {

    /**
     * 省
     */
    private Integer province;

    /**
     * 市
     */
    private Integer city;
}
