/*
 * Holds a cashier's shift summary (sign-in and sign-off times as strings, billed, discount and
 * received totals, plus a per-payment-method breakdown), with Lombok's @Data generating getters,
 * setters, equals, hashCode and toString.
 */
package com.brivitra.merchant.gasstation.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class SignInRecordTicketDTO {

    /**
     * 收银员名称
     */
    private String storeUserName;

    /**
     * 上班时间
     */
    private String signinDate;

    /**
     * 下班时间
     */
    private String signOffDate;

    /**
     * 账单金额
     */
    private BigDecimal totalAmount;

    /**
     * 优惠金额
     */
    private BigDecimal totalDiscountAmount;

    /**
     * 实收金额
     */
    private BigDecimal totalRealPayAmount;
    /**
     * 各付款方式
     */
    private List<SummaryList> summaryList;

    /**
     * One breakdown row per payment method, giving its entry name, a count and an amount.
     */
    @Data
    public static class SummaryList{
        private String payEntryName;
        private Integer count;
        private BigDecimal amount;
    }
}
