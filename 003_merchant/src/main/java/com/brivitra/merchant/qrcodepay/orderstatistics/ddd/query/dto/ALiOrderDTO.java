/*
 * Holds one Alipay trade's identifiers and amount breakdown; Lombok's @Data generates the getters,
 * setters, equals, hashCode and toString, so there is no hand-written logic.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto;

import lombok.Data;

import java.math.BigDecimal;

/**
 * Every field starts as null until set, so code that sums these amounts must handle values that
 * are missing.
 */
@Data
public class ALiOrderDTO {

    /**
     * 支付宝订单号
     */
    private String tradeNo;

    /**
     * 买家支付宝账号
     */
    private String buyerLogonId;

    /**
     * 交易总金额
     */
    private BigDecimal totalAmount;

    /**
     * 实收金额
     */
    private BigDecimal receiptAmount;

    /**
     * 买家付款的金额，用于支持记录用户使用抵扣后，实际付款的金额。
     * 如100元优惠券，100元物品，用户只实际支付0元的订单，在开发者收到的notify中，
     * 商户收到的金额receipt_amount是100元，用户支付的金额buyer_pay_amount等于0元。
     */
    private BigDecimal buyerPayAmount;

    /**
     * 使用集分宝支付的金额
     */
    private BigDecimal pointAmount;

    /**
     * 开票金额
     */
    private BigDecimal invoiceAmount;

    /**
     * 销售商户名称
     */
    private String storeName;
}
