/*
 * Flat holder of string fields with Lombok @Data accessors, grouping personal contact fields,
 * merchant details, a role and store details, with an error code and message carried in the same
 * object.
 */
package com.brivitra.merchant.openapp.ddd.query.dto;

import lombok.Data;

@Data
public class MerchantInformationDTO {
    private String openid;
    private String realname;
    private String email;
    private String mobilePhone;
    private String merchantNo;
    private String merchantName;
    private String merchantContact;
    private String merchantPhone;
    private String merchantEmail;
    private String role;

    private String storeName;
    private String storePhone;
    private String storeNo;

    private String errCode;
    private String errMsg;
}
