/*
 * Flat row for exporting a face-payment order; Lombok's @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.brivitra.merchant.facepay.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class FacepayOrderExportDTO {

    private Long faceOrderId;

    private Date orderTime;

    private Date orderPayTime;

    private String orderNumber;

    private Integer status;

    private Integer payType;

    /**
     * The amounts use BigDecimal so money values stay exact decimals.
     */
    private BigDecimal orderAmount;

    private BigDecimal discountAmount;

    private BigDecimal realPayAmount;

    private String facilityNumber;

    private String transactionId;
}
