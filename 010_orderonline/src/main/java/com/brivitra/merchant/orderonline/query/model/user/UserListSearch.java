/*
 * Query input for listing users: a store id plus a manager value, both fixed at construction.
 */
package com.brivitra.merchant.orderonline.query.model.user;

import lombok.Getter;

@Getter
public class UserListSearch {

    private Long storeId;
    private String manager;

    public UserListSearch(Long storeId, String manager) {
        this.storeId = storeId;
        this.manager = manager;
    }
}
