/*
 * Carries one order in nested form for query results. Payment details sit in PayInfo and refund
 * details in RefundInfo, while store, amount and note fields stay flat. OrderPay.payOrderInfo
 * fills every field through the all-args constructor.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderPayInfo {
    /**
     * When built by OrderPay, this holds the same value as the PayOrderId inside payInfo.
     */
    private Long orderId;

    /**
     * 门店名称
     */
    private String storeName;

    /**
     * 门店员工姓名
     */
    private String storeStaffName;

    /**
     * 收款码名称
     */
    private String qrcodeName;

    /**
     * 附加
     */
    private String attach;

    /**
     * 支付信息
     */
    private PayInfo payInfo;

    /**
     * 退款信息
     */
    private RefundInfo refundInfo;

    /**
     * 实收金额(元)
     */
    private BigDecimal realPayAmount;

    /**
     * 优惠金额(元)
     */
    private BigDecimal discountAmount;

    /**
     * 应收金额(元)
     */
    private BigDecimal paidInAmount;

    /**
     * 交易单号
     */
    private String outTradeNo;

    /**
     * 备注
     */
    private String note;
}
