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
}
