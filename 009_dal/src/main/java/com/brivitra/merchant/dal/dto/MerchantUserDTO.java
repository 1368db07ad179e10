/*
 * Holds one merchant user record: its user, merchant and store user ids, a username and a byte
 * status flag.
 */
package com.brivitra.merchant.dal.dto;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all six fields.
 */
@Data
public class MerchantUserDTO {

    /**
     * 用户Id
     */
    private Long merchantUserId;

    /**
     * 用户Id(主键)
     */
    private Long id;

    /**
     * 商户Id
     */
    private Long merchantId;

    /**
     * 门店用户Id
     */
    private Long storeUserId;

    /**
     * 用户名
     */
    private String username;

    /**
     * 状态
     */
    private Byte enable;

}
