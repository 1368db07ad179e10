/*
 * Per-store order statistics row holding takings, settlement and settlement-refund amounts, paid
 * and transaction amounts, merchant and payer-side discounts, refund-order totals and a combined
 * discount. Counts are Integer, while money values are BigDecimal.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Null fields are omitted from the JSON output, so a field left unset is absent from the response
 * rather than sent as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class OrderStreamByStoreResponse {
    /**
     * 门店名称
     */
    private String storeName;

    /**
     * 门店id
     */
    private Long storeId;

    /**
     * 实收金额
     */
    private BigDecimal actualRevenue;

    /**
     * 结算金额
     */
    private BigDecimal settlementTotalFee;

    /**
     * 结算退款金额
     */
    private BigDecimal settlementRefundFee;

    /**
     * 实际支付金额
     */
    private BigDecimal realPayAmount;

    /**
     * 交易金额
     */
    private BigDecimal orderAmount;

    /**
     * 交易笔数
     */
    private Integer orderTotal;

    /**
     * 商家优惠
     */
    private BigDecimal merchantDiscount;

    /**
     * 支付方优惠
     */
    private BigDecimal otherDiscount;

    /**
     * 退款单退款金额
     */
    private BigDecimal refundAmount;

    /**
     * 退款单退款笔数
     */
    private Integer refundCount;

    /**
     * 优惠金额
     */
    private BigDecimal discount;


}
