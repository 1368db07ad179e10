/*
 * Holds amount, refund amount, pay time and status typed Object, plus a Long type.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import lombok.Data;

@Data
public class AppResultPrintSearch {
    private Object orderAmount;

    private Object payTime;

    private Object refundAmount;

    private Object status;

    private Long type;
}
