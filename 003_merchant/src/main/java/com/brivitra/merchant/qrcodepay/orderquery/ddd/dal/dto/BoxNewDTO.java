package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A new order shown on the cash box, as the box's order list gives it.
 */
@Data
public class BoxNewDTO {
    private Long id;

    private Long merchantId;

    private Long storeId;

    private Long storeUserId;

    private Long merchantUserId;

    private String orderNumber;

    private BigDecimal orderAmount;

    private Byte status;

    private Byte payEntry;

    private String payTime;

    private BigDecimal sumRefundAmount;

    private BigDecimal realPayAmount;

    private BigDecimal refundableAmount;
}
