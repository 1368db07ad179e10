package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto;

import lombok.Data;

/**
 * Totals default to zero, as in PayOrderHourStatistics.
 */
@Data
public class PayOrderMonthStatistics {
    /**
     * 月份 (yyyy-MM)
     */
    private String month;

    /**
     * 总进账
     */
    private Double totalIncome = 0.0;

    /**
     * 总退款额
     */
    private Double totalRefund = 0.0;

    /**
     * 进账总笔数
     */
    private Integer incomeOrders = 0;

    /**
     * 退款总笔数
     */
    private Integer refundOrders = 0;

    /**
     * 总笔数(去除退款)
     */
    private Integer totalOrders = 0;
}
