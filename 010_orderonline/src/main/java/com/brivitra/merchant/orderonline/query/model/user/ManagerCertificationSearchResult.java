package com.brivitra.merchant.orderonline.query.model.user;

import lombok.Data;

/**
 * A certified user and the key under which the certification is kept for a while.
 */
@Data
public class ManagerCertificationSearchResult {

    private Long userId;
    private String username;
    private Byte type;
    private String key;
}
