/*
 * Holds a clerk's full details along with fields of the clerk's store, such as storeName, storeNo
 * and apiStoreId; Lombok @Data generates the accessors.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 店员详情
 */
@Data
public class AppStoreUserInfoResponse {

    private Long id;
    private Long storeId;
    private String realname;
    private String mobilePhone;
    private String username;
    private Byte sex;
    private String storeName;
    private Byte type;
    private Byte enable;
    private String openid;
    private String portrait;
    private String storeNo;
    private String apiStoreId;
    private Byte refundPermission;
}
