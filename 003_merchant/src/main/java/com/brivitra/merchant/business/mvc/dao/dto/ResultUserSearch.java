/*
 * User search result row with MerchantStoreUserCommon's fields minus merchantId, but Serializable.
 * It carries ids for the record, store user, store and merchant user, plus profile fields and an
 * enable flag.
 */
package com.brivitra.merchant.business.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ResultUserSearch implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long storeUserId;
    private String realname;
    private String mobilePhone;
    private Byte sex;
    private Byte type;
    private String portrait;
    private Byte enable;
    private Long storeId;
    private String storeName;
    private Long merchantUserId;
    private String username;
}
