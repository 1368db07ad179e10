package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 门店地址信息
 */
@Data
public class StoreAddressDto {

    /**
     * 详细地址
     */
    private String address;

    /**
     * 省
     */
    private Integer province;

    /**
     * 市
     */
    private Integer city;

    /**
     * 经度
     */
    private String longitude;

    /**
     * 纬度
     */
    private String latitude;

    /**
     * 地址备注
     */
    private String addrNote;
}
