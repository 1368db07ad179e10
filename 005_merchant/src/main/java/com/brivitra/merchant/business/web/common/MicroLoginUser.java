/*
 * Lombok's @Data generates accessors, equals, hashCode and toString for a merchant user ID,
 * merchant number, merchant name and user name.
 */
package com.brivitra.merchant.business.web.common;

import lombok.Data;

@Data
public class MicroLoginUser {
    /**
     * 商户用户ID
     */
    private Long merchantUserId;

    /**
     * 商户编号
     */
    private String merNum;

    /**
     *  商户名称
     */
    private String merchantName;

    /**
     * 用户名称
     */
    private String userName;
}
