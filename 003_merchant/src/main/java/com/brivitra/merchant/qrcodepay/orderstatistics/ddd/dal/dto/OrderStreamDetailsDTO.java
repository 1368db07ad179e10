/*
 * Holds a stream row: Byte status, Integer payEntry, order id and number, real name, BigDecimal
 * total and real pay fees, and a pay time string.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class OrderStreamDetailsDTO {
    private Byte status;

    private Integer payEntry;

    private Long orderId;

    private String orderNumber;

    private String realName;

    private BigDecimal totalFee;

    private BigDecimal realPayFee;

    private String payTime;
}
