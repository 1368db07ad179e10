/*
 * Merchant store user row. It is not Serializable, and its only constructor is the no-argument one
 * that @Data generates.
 */
package com.brivitra.merchant.business.mvc.dao.dto;

import lombok.Data;

@Data
public class MerchantStoreUserCommon {
    private Long storeId;

    private Long merchantId;

    private Long id;
    private Long storeUserId;
    private String realname;
    private String mobilePhone;
    private Byte sex;
    private Byte type;
    private String portrait;
    private Byte enable;
    private String storeName;
    private Long merchantUserId;
    private String username;
}
