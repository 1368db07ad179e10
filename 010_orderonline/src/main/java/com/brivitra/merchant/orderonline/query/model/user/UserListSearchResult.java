package com.brivitra.merchant.orderonline.query.model.user;

import java.util.List;
import lombok.Data;

/**
 * The users of a store.
 */
@Data
public class UserListSearchResult {

    private List<UserDTO> userList;
}
