package com.brivitra.merchant.orderonline.query.model.user;

import lombok.Data;

/**
 * One user of a store's user list.
 */
@Data
public class UserDTO {

    private Long userId;
    private String username;
    private String realname;
    private Byte type;
}
