/*
 * Holds one store's order statistics: its name and id plus order, refund, discount, settlement and
 * fee totals. Lombok @Data supplies accessors, equals/hashCode and toString. No field is computed
 * or checked here, so each total is as its producer set it and may be null.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class MerchantStoreCountDTO {

    private String storeName;

    private Long storeId;

    /**
     * Unlabelled, and nothing in this class ties it to realPayAmount or the settlement fields.
     */
    private BigDecimal actualRevenue;

    /** 结算金额 */
    private BigDecimal settlementTotalFee;
    
    /** 结算退款金额 */
    private BigDecimal settlementRefundFee;

    /** 实收金额 */
    private BigDecimal realPayAmount;

    /** 订单金额 */
    private BigDecimal orderAmount;

    /** 订单笔数 */
    private Integer orderTotal;

    /** 商家优惠 */
    private BigDecimal merchantDiscount;

    /** 第三方优惠 */
    private BigDecimal otherDiscount;

    /** 退款金额 */
    private BigDecimal refundAmount;

    /** 退款笔数 */
    private Integer refundCount;
    
    /** 优惠合计 */
    private BigDecimal discount;

    /** 服务费 */
    private BigDecimal serviceFee;
}
