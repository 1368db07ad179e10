/*
 * Lombok bean for a user list row: store user and record ids, name fields, phone, openId, sex and
 * type, store id and name, portrait and a merchantEnable byte.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MerchantUserListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Byte merchantEnable;
    private String mobilePhone;
    private String openId;
    private String realname;
    private Byte sex;
    private String storeName;
    private Byte type;
    private String username;

    private Long storeUserId;
    private String portrait;
    private Long storeId;
}
