/*
 * Lombok bean joining a user's id, username, integer type and name with merchant and store ids,
 * names and phones, a merchant logo URL and the store user's id and phone.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserLoginDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String username;

    private Long merchantId;

    private Long storeUserId;

    private Integer type;

    private Long storeId;

    private String name;

    private String merchantName;

    private String merchantPhone;

    private String merchantLogoUrl;

    private String storeName;

    private String storeUserPhone;
}
