/*
 * Lombok @Data holder pairing a qrcodeName and qrcodeId with BigDecimal order amount, order total,
 * settlement total and refund fee.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class OrderStreamQrcodeDTO {

    private String  qrcodeName;
    private Long  qrcodeId;
    private BigDecimal orderAmount;
    private BigDecimal orderTotal;
    private BigDecimal settlementTotalFee;
    private BigDecimal settlementRefundFee;
}
