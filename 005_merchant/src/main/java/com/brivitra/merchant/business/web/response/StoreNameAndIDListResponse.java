/*
 * A minimal id and name pair for picking a store.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 门店名称和ID
 */
@Data
public class StoreNameAndIDListResponse {

    private Long id;

    private String name;
}
