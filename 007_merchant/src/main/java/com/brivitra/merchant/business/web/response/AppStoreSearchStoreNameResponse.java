/*
 * Pairs a store id, typed Long, with its name, typed String.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 门店名称与id
 */
@Data
public class AppStoreSearchStoreNameResponse {

    private Long id;
    private String storeName;
}
