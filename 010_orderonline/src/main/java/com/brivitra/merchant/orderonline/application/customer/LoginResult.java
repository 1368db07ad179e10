package com.brivitra.merchant.orderonline.application.customer;

import lombok.Data;

/**
 * A customer logged in at a table: cart, store, table, openid, the store's business status and the session token.
 */
@Data
public class LoginResult {

    private Long cartId;
    private Long storeId;
    private String storeName;
    private Long tableId;
    private String tableType;
    private String tableName;
    private Integer peopleCount;
    private String openid;
    private String businessStatus;
    private String token;
}
