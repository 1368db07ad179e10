package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;

/**
 * app 查询商户订单统计 日、周、月
 */
@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppSelectOrderByTimeStatisticsDto {

    /**
     * 订单笔数 日
     */
    private Integer orderNumberDay;
    /**
     * 订单笔数 周
     */
    private Integer orderNumberWeek;
    /**
     * 订单笔数 月
     */
    private Integer orderNumberMonth;

    /**
     * 订单金额 日
     */
    private BigDecimal orderAmountDay;
    /**
     * 订单金额 周
     */
    private BigDecimal orderAmountWeek;
    /**
     * 订单金额 月
     */
    private BigDecimal orderAmountMonth;
    /**
     * 退款金额 日
     */
    private BigDecimal refundAmountDay;
    /**
     * 退款金额 周
     */
    private BigDecimal refundAmountWeek;
    /**
     * 退款金额 月
     */
    private BigDecimal refundAmountMonth;

}
