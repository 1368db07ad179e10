package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 省市
 */
@Data
public class DistrictDto {

    /**
     * 省编码
     */
    private String province;

    /**
     * 省名称
     */
    private String provinceName;

    /**
     * 市编码
     */
    private String city;

    /**
     * 市名称
     */
    private String cityName;
}
