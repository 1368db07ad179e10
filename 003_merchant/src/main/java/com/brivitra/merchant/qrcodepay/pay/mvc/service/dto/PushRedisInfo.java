/*
 * Flat record of one trade that identifies merchant, merchant user, store and store user by id and
 * holds the amount as a String; Lombok supplies the accessors, equals and hashCode.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;

import java.util.Date;

@Data
public class PushRedisInfo {

    private Long merchantId;

    private Long merchantUserId;

    private Long storeUserId;

    private Long storeId;

    private Byte type;

    private String orderNumber;

    private String tradeAmount;

    private Date tradeTime;

    private String tradeType;
}
