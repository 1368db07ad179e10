/*
 * Holds a store's id along with two name fields, storeName and name.
 */
package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * App门店名称和ID
 */
@Data
public class AppStoreNameAndIdDTO {

    /**
     * 门店ID
     */
    private Long id;

    /**
     * 门店名
     */
    private String storeName;

    private String name;
}
