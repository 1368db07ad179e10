/*
 * Carries the merchant user, the store and the new string shopId as one request; Lombok @Data
 * generates the accessors.
 */
package com.brivitra.merchant.business.ddd.application.command;

import lombok.Data;

@Data
public class EditShopIdCommand {

    /**
     * 商户id
     */
    private Long merchantUserId;
    /**
     * 门店id
     */
    private Long storeId;
    /**
     * shopId
     */
    private String shopId;
}
