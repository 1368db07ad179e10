package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 折线图
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LineChartResponse {

    /** 收益金额 */
    private List<BigDecimal> incomeAmount;
    /** 支付金额 */
    private List<BigDecimal> orderAmount;
    /** 顾客实付 */
    private List<BigDecimal> customerPay;
    /** 支付单笔数 */
    private List<Integer> orderTotal;
    /** 已优惠 */
    private List<BigDecimal> discountedPrice;
    /** 退款金额 */
    private List<BigDecimal> refundAmount;
    /** 退款单笔数 */
    private List<Integer> refundOrderTotal;
    /** 时间 */
    private List<String> dateTime;
}
