package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 当面付统计
 */
@Data
public class OrderInfoCountDTO {

    /**
     * 收款总金额
     */
    private BigDecimal totalPrice;

    /**
     * 退款总金额
     */
    private BigDecimal totalRefundPrice;

    /**
     * 总订单数量
     */
    private Long totalCount;
}
