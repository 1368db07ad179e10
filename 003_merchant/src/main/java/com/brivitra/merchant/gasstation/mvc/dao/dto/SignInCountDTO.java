/*
 * Holds one cashier's identifying fields, a date range and sign-in and shift-change record IDs,
 * then totals and counts for trades, refunds, discounts, stored-value recharges, gifts and points,
 * split by payment entry. Money totals are BigDecimal, while the points and consume-gift totals
 * are Integer.
 */
package com.brivitra.merchant.gasstation.mvc.dao.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class SignInCountDTO {
    private String storeUserName;
    private Long merchantId;
    private Long storeUserId;
    /**
     * Begin and end dates are plain strings, so this class applies no format or ordering check.
     */
    private String beginDate;
    private String endDate;
    /**
     * Both record IDs are boxed Long and may be null.
     */
    private Long signInRecordId;
    private Long changeShiftsRecordId;
    /**
     * 支付入口
     */
    private Byte payEntry;

    /**
     * 交易总额
     */
    private BigDecimal totalAmount;

    /**
     * 交易总笔数
     */
    private Integer totalNumber;

    /**
     * 退款总额
     */
    private BigDecimal refundTotalAmount;

    /**
     * 退款总笔数
     */
    private Integer refundTotalNumber;

    /**
     * 优惠总金额
     */
    private BigDecimal discountTotalAmount;

    /**
     * 优惠总笔数
     */
    private Integer discountTotalNumber;

    /**
     * 会员储值总额
     */
    private BigDecimal rechargeTotalAmount;

    /**
     * 会员储值总笔数
     */
    private Integer rechargeTotalNumber;

    /**
     * 会员储值赠送总额
     */
    private BigDecimal giftTotalAmount;

    /**
     * 会员储值赠送总笔数
     */
    private Integer giftTotalNumber;

    /**
     * 赠送积分总额
     */
    private Integer giftPointsTotal;

    /**
     * 消费赠优惠总额
     */
    private Integer consumeScoreGiftTotal;
}
