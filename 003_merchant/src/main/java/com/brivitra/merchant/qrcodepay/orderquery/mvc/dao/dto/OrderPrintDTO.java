/*
 * Holds a print sheet: merchant name, printer name, Date range, detail rows, order totals and
 * refund totals. The outer class and all three nested classes have both no-argument and
 * all-argument constructors. Lombok orders all-argument parameters as the fields are declared, so
 * reordering fields changes every call to those constructors.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 打印单：商户、打印人、时间段、明细与收款/退款统计
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class OrderPrintDTO {
    private String merchantName;

    private String printName;

    private Date startTime;

    private Date endTime;

    private List<Detail> details;

    private List<OrderStatistics> orderStatistics;

    private List<RefundStatistics> refundStatistics;

    /**
     * Each detail row pairs a type code with its display name, plus amount, refund amount and
     * create time; the all-argument order is type, typeName, amount, refundAmount, createTime.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Detail {
        private Byte type;

        private String typeName;

        private BigDecimal amount;

        private BigDecimal refundAmount;

        private Date createTime;
    }

    /**
     * OrderStatistics and RefundStatistics share the name, count and amount shape but are separate
     * types.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class OrderStatistics {
        private String name;

        private Integer count;

        private BigDecimal amount;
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
