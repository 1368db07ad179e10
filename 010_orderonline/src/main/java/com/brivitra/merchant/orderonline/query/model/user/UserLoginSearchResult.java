package com.brivitra.merchant.orderonline.query.model.user;

import lombok.Data;

/**
 * The logged-in user: user id, merchant id and, for a store user, the store id.
 */
@Data
public class UserLoginSearchResult {

    private Long id;
    private Long merchantId;
    private Long storeId;
}
