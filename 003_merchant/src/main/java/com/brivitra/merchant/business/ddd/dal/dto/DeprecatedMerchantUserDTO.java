/*
 * Lombok bean holding a record id, merchant, merchant user and store user ids, a username, an
 * openid and an enable byte.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DeprecatedMerchantUserDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long merchantUserId;

    private Long id;
    private Long merchantId;
    private Long storeUserId;
    private String username;
    private String openid;
    private Byte enable;
}
