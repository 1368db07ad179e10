/*
 * Lombok @Data bean for one merchant employee row, carrying the store's name and id next to the
 * user's own fields.
 */
package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 商户员工
 */
@Data
public class MerchantUserListDTO {

    /**
     * 员工ID
     */
    private Long storeUserId;

    /**
     * 姓名
     */
    private String realname;

    /**
     * 手机
     */
    private String mobilePhone;

    private Long id;
    private String username;
    private String openid;
    private Byte merchantEnable;
    /**
     * sex and type are Byte codes stored as given; nothing here limits their range.
     */
    private Byte sex;
    private Byte type;
    private String portrait;
    private String storeName;
    private Long storeId;
}
