package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;

/**
 * @desc:平台数据
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class MerchantTotalDTO {
    /**
     * 总交易额
     */
    private BigDecimal orderAmount = new BigDecimal("0.00");
    /**
     *交易总数
     */
    private Integer orderTotal = 0;
    /**
     * 总退款额
     */
    private BigDecimal refundAmount = new BigDecimal("0.00");
    /**
     * 总退款次数
     */
    private Integer refundCount = 0;
    /**
     *订单收款额
     */
    private BigDecimal paidInAmount = new BigDecimal("0.00");
    /**
     * 实付收益
     */
    private BigDecimal realPayAmount = new BigDecimal("0.00");
    /**
     * 商户贴现
     */
    private BigDecimal merchantDiscount = new BigDecimal("0.00");
    /**
     *其他优惠
     */
    private BigDecimal otherDiscount = new BigDecimal("0.00");
}
