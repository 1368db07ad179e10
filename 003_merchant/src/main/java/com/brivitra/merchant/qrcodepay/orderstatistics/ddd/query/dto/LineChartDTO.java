/*
 * Carries per-period series for a line chart, holding daily trade and refund figures, with @Data
 * generating the accessors.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * @desc 折线图
 */
@Data
public class LineChartDTO {

    /**
     * 交易日均数据
     */

    private List<BigDecimal> incomeAmount; // 净收入金额

    private List<BigDecimal> orderAmount;  // 有效订单金额

    private List<BigDecimal> customerPay;  // 用户实际金额

    private List<Integer> orderTotal;      // 订单总数

    private List<BigDecimal> discountedPrice; //优惠金额

    /**
     * 退款日均数据
     */

    private List<BigDecimal> refundAmount;  // 退款金额

    private List<Integer> refundOrderTotal; // 退款总单数
    /**
     * Lombok derives getDateTime and setDateTime from this capitalised field name, and nothing
     * here checks that the lists share one length.
     */
    private List<String> DateTime;  // 开始，结束时间段

}
