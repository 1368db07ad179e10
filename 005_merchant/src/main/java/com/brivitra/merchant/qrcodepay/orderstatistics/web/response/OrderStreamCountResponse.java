/*
 * Response body for order-stream totals, with money amounts as BigDecimal and counts as Integer;
 * Lombok @Data supplies the accessors, and NON_NULL drops any total left unset from the JSON.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.math.BigDecimal;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrderStreamCountResponse {

    private BigDecimal actualRevenue;//实际营收
    private BigDecimal settlementTotalFee;//待结算金额
    private BigDecimal settlementRefundFee;//待退款结算金额
    private BigDecimal realPayAmount;//支付实付金额
    private BigDecimal orderAmount;//营业额
    private Integer orderTotal;//订单数
    private BigDecimal merchantDiscount;//商家优惠金额
    private BigDecimal otherDiscount;//第三方优惠金额
    private BigDecimal refundAmount; //退款金额
    private Integer refundCount; //退款笔数

}
