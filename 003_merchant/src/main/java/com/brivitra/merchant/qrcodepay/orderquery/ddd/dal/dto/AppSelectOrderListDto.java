/*
 * Holds one row of an order list: ids, names, order number and note, BigDecimal amounts, Byte
 * codes, and times as strings. It has the same fields as LatestOrdersList.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class AppSelectOrderListDto {
    private String orderException;

    private Long id;

    private String orderNumber;

    private String note;

    /**
     * Amounts are BigDecimal; compare them with compareTo, because equals also compares scale.
     */
    private BigDecimal orderAmount;

    private BigDecimal discountAmount;

    private BigDecimal realPayAmount;

    private BigDecimal paidInAmount;

    private BigDecimal sumRefundAmount;

    private BigDecimal refundableAmount;

    private Byte status;

    private Byte type;

    private Byte payType;

    private Byte channel;

    private Byte payTerminal;

    /**
     * payChannel is an Integer, while the other codes are Byte.
     */
    private Integer payChannel;

    private String payTime;

    private String createTime;

    private String refundTime;

    private Long storeId;

    private Long storeUserId;

    private Long qrcodeId;

    private String storeName;

    private String realname;

    private String qrcodeName;
}
