/*
 * Pairs a store id with a store name, both typed Object.
 */
package com.brivitra.merchant.common.response;

import lombok.Data;

/**
 * 门店id与名称
 */
@Data
public class StoreNameDto {

    private Object storeId;
    private Object storeName;
}
