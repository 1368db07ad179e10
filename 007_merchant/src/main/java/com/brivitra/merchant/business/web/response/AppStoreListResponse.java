/*
 * One row of the store list, holding a store's id, name, number and logo.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 门店列表中的一个门店
 */
@Data
public class AppStoreListResponse {

    private Long id;
    private String storeName;
    private String storeNo;
    private String storeLogo;
}
