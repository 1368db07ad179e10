/*
 * Lombok @Data bean pairing province and city names with String codes, unlike the Integer province
 * and city that other DTOs carry.
 */
package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 省市名称
 */
@Data
public class RegionalInfoDTO {

    /**
     * 省名称
     */
    private String provinceName;

    /**
     * 市名称
     */
    private String cityName;

    private String provinceCode;
    private String cityCode;
}
