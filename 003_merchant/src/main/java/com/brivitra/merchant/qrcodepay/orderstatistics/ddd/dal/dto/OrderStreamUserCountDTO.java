/*
 * Holds one cashier's statistics row: the store user id and real name with order amount, order
 * count, received, refunded and fee totals, all money and counts as BigDecimal, with Lombok @Data
 * supplying the accessors.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 收银员
 */
@Data
public class OrderStreamUserCountDTO {
	private String realName;
	private Long storeUserId;
	//订单金额
	private BigDecimal orderAmount;
	//订单笔数
	private BigDecimal orderTotal;
	//实收
	private BigDecimal settlementTotalFee;
	//退款
	private BigDecimal settlementRefundFee;

    /**
     * 手续费
     */
    private BigDecimal serviceFee;
}
