/*
 * Plain data holder pairing a store user's identity and contact details with their store's fields;
 * Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.brivitra.merchant.business.ddd.dal.dto;

import lombok.Data;

@Data
public class MerchantUserInfoDTO {
    private Long storeUserId;
    private Long storeId;
    private String realname;
    private String mobilePhone;
    private String username;
    /**
     * Byte-coded fields are stored unchecked here.
     */
    private Byte sex;
    private String storeName;
    private Byte type;
    private Byte merchantEnable;
    private String openid;
    private String portrait;
    private String storeNo;
    private String apiStoreId;
    private Byte refundPermission;

}
