package com.brivitra.merchant.orderonline.query.model.user;

import lombok.Data;

/**
 * A user id and the password to certify a manager operation with.
 */
@Data
public class ManagerCertificationSearch {

    private Long userId;
    private String password;
}
