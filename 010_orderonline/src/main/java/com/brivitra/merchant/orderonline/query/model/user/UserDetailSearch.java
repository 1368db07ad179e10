/*
 * Query input carrying only the id of the user to look up.
 */
package com.brivitra.merchant.orderonline.query.model.user;

import lombok.Getter;

@Getter
public class UserDetailSearch {

    private Long userId;

    public UserDetailSearch(Long userId) {
        this.userId = userId;
    }
}
