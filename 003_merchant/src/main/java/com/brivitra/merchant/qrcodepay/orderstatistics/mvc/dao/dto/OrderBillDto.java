/*
 * Carries one bill row returned by checkBillByDate. Lombok @Data generates accessors, equals and
 * hashCode, and @ToString generates the string form.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class OrderBillDto {

    private String orderNumber;

    private String thirdOrderNumber;

    private Integer transactionStatus;

    private Integer transactionType;

    private Integer payEntry;

    private BigDecimal amount;

    private BigDecimal paidInAmount;

    private Date endTime;

    private BigDecimal serviceFee;
}
