/*
 * Lombok @Data bean holding a store's name and address, with both a storeId and a separate id
 * field.
 */
package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 门店基本信息
 */
@Data
public class StoreBasicInfoDTO {

    /**
     * 门店ID
     */
    private Long storeId;

    /**
     * 门店名
     */
    private String storeName;

    private Long id;
    private String address;
}
