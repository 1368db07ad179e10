/*
 * Carries a numeric store id and a text shop id, and validation rejects a request missing either
 * value.
 */
package com.brivitra.merchant.business.web.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class StoreEditShopIdRequest {

    /**
     * 门店id
     */
    @NotNull(message = "{storeId.null}")
    private Long storeId;

    /**
     * 店铺id
     */
    @NotNull(message = "{shopId.null}")
    private String shopId;

}
