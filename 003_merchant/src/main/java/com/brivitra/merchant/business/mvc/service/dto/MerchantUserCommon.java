/*
 * Serializable flat record that joins a user's own fields (id, name, username, password, state)
 * with merchant details (id, name, phone, logo URL) and store details (store id, name, store user
 * id and phone). Every id is a boxed Long, so any of them can be null until it is filled in.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MerchantUserCommon implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long merchantId;
    private String merchantLogoUrl;
    private String merchantName;
    private String merchantPhone;
    private String name;
    private String password;
    private String state;
    private Long storeId;
    private String storeName;
    private Long storeUserId;
    private String storeUserPhone;
    private String username;
}
