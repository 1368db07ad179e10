/*
 * Holds a print list row: amount, settlement total fee, total refund amount, Byte type and create
 * Date.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class OrderPrintListDTO {
    private BigDecimal amount;

    private BigDecimal settlementTotalFee;

    private BigDecimal totalRefundAmount;

    private Byte type;

    private Date createTime;
}
