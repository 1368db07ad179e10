/*
 * Holds a refund print sheet: printer name, Date range, merchant name, refund detail rows and
 * refund totals. The outer class has only @Data, so it has just a no-argument constructor. The
 * nested classes also have all-argument constructors whose parameters follow field order.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 退款打印单：商户、打印人、时间段、退款明细与统计
 */
@Data
public class RefundOrderPrintDTO {
    private String printName;

    private Date startTime;

    private Date endTime;

    private String merchantName;

    private List<Detail> details;

    private List<RefundStatistics> refundStatistics;

    /**
     * The all-argument order is payEntry, payEntryName, refundOrderNumber, refundAmount,
     * createTime, status.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Detail {
        private Byte payEntry;

        private String payEntryName;

        private String refundOrderNumber;

        private BigDecimal refundAmount;

        private Date createTime;

        private Byte status;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class RefundStatistics {
        private String name;

        private Integer count;

        private BigDecimal amount;
    }
}
