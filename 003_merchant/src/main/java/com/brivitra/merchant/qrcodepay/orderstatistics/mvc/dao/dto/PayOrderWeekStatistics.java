package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto;

import lombok.Data;

/**
 * Totals default to zero, as in PayOrderHourStatistics.
 */
@Data
public class PayOrderWeekStatistics {
    /**
     * 周 (ISO 年-周, 如 2026-51)
     */
    private String week;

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
