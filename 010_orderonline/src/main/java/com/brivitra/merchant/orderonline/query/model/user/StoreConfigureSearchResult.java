/*
 * Holds a store id together with its auto-accept and business status strings.
 */
package com.brivitra.merchant.orderonline.query.model.user;

import lombok.Data;

@Data
public class StoreConfigureSearchResult {

    private Long storeId;
    private String autoAcceptAble;
    private String businessStatus;
}
