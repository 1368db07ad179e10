package com.brivitra.merchant.orderonline.query.model.user;

import lombok.Data;

/**
 * Username and password of a login; the password is replaced by its MD5 before the lookup.
 */
@Data
public class UserLoginSearch {

    private String username;
    private String password;
}
