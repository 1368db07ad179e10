/*
 * Holds merchant-wide order totals as exact BigDecimal amounts plus a Long count. No field has an
 * initializer, so each stays null until it is set.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class MerchantOrderStatisticsDTO {

    private BigDecimal totalOrderAmount;

    /**
     * A boxed Long, so an unset count is null rather than zero.
     */
    private Long totalOrderCount;

    private BigDecimal totalRefundAmount;

    private BigDecimal totalPaidInAmount;
    /**
     * 累计实收款
     */
    private BigDecimal totalRealPayAmount;

    /**
     * 累计第三方立减
     */
    private BigDecimal totalDiscount;

    /**
     * 累计商户改价
     */
    private BigDecimal totalMerchantDiscount;

    /**
     * 累计其他优惠
     */
    private BigDecimal totalOtherDiscount;

    /**
     * 累计服务费
     */
    private BigDecimal totalServiceFee;


}
