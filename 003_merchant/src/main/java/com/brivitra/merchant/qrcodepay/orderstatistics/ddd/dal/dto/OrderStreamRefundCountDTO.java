/*
 * Holds a refund count, a refund amount and a create time string.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class OrderStreamRefundCountDTO {
    private Integer refundCount;

    private BigDecimal refundAmount;

    private String createTime;
}
