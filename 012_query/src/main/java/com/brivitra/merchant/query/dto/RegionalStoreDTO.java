package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 按城市归类的门店
 */
@Data
public class RegionalStoreDTO {

    /**
     * 门店ID
     */
    private Long storeId;

    /**
     * 门店名
     */
    private String storeName;

    /**
     * 手机
     */
    private String mobilePhone;

    /**
     * 省
     */
    private Integer province;

    /**
     * 市
     */
    private Integer city;
}
