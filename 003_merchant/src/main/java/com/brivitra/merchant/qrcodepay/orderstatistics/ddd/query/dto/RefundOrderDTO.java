/*
 * Describes one refund record: its number, time, amounts, refunder and status, with accessors
 * generated by Lombok.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto;

import lombok.Data;

import java.util.Date;

@Data
public class RefundOrderDTO {

    private String refundOrderNumber;

    private Date refundTime;

    private Double refundAmount;

    private String refunder;

    private Double refundMerchantAmount;

    /**
     * The service fee is a BigDecimal, while the other amounts are Double.
     */
    private java.math.BigDecimal refundServiceFee;

    private String status;

}
