/*
 * Holds one shift-change record: its id, the order window as strings, money totals and points.
 */
package com.brivitra.merchant.gasstation.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class ChangeShiftsRecordDTO {

    private Long id;

    private String orderStartDate;

    private String orderEndDate;

    private BigDecimal totalRealPayAmount;

    private BigDecimal totalDiscountAmount;

    private BigDecimal topupAmount;

    private BigDecimal freeAmount;

    /**
     * Points are whole numbers kept as Integer, unlike the BigDecimal money amounts.
     */
    private Integer pointsAmount;

    private Integer payPointsAmount;


}
