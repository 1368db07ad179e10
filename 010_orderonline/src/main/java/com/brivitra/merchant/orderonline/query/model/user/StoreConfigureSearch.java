/*
 * Query input holding only the store id whose configuration is requested.
 */
package com.brivitra.merchant.orderonline.query.model.user;

import lombok.Getter;

@Getter
public class StoreConfigureSearch {

    private Long storeId;

    public StoreConfigureSearch(Long storeId) {
        this.storeId = storeId;
    }
}
