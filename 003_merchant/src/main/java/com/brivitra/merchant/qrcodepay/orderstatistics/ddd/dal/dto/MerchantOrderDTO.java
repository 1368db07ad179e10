/*
 * Holds an order row: Byte status, Integer payEntry, order id and number, store and real names,
 * BigDecimal total and real pay fees, and a pay time string.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class MerchantOrderDTO {
    private Byte status;

    private Integer payEntry;

    private Long orderId;

    private String storeName;

    private String realName;

    private String orderNumber;

    private BigDecimal totalFee;

    private BigDecimal realPayFee;

    private String payTime;
}
