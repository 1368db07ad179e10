/*
 * Holds the merchant, store, user and order details of one payment, with Lombok generating
 * getters, setters, equals, hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import lombok.Data;

import java.util.Date;

@Data
public class PushRedisInfo {
    private Long merchantId;
    private Long merchantUserId;
    private Long storeUserId;
    private Long storeId;
    /**
     * Boxed Byte, so it stays null until set.
     */
    private Byte type;
    private String orderNumber;
    /**
     * 总金额
     */
    private String tradeAmount;
    /**
     * 支付时间
     */
    private Date tradeTime;
    /**
     * 支付类型
     */
    private String tradeType;
}
