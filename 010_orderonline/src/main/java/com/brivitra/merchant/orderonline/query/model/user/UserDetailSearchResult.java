package com.brivitra.merchant.orderonline.query.model.user;

import lombok.Data;

/**
 * A user's details; type 0 is the merchant, else the store user's type.
 */
@Data
public class UserDetailSearchResult {

    private Long userId;
    private String username;
    private String realname;
    private String phone;
    private Long merchantId;
    private String merchantName;
    private Long storeId;
    private String storeName;
    private Byte type;
}
