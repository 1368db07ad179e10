/*
 * Plain merchant user row, not Serializable, with ids, names and a store id.
 */
package com.brivitra.merchant.business.mvc.dao.dto;

import lombok.Data;

@Data
public class MerchantUserDto {

    private Long id;
    private Long merchantUserId;
    private String username;
    private String realname;
    private Long storeId;
}
