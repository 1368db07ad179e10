/*
 * Plain Lombok holder of merchant, store and user ids, appid, merchant number, status and secret;
 * unlike its neighbours, it does not implement Serializable.
 */
package com.brivitra.merchant.openapp.ddd.dal.dto;

import lombok.Data;

@Data
public class OpenApplicationUserInfoDTO {
    private Long merchantId;

    private String appid;

    private String merchantNum;

    private Long storeId;

    private Long merchantUserId;

    private Byte status;

    private String appsecret;
}
