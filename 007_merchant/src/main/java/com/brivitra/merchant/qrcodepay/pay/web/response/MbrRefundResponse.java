/*
 * Carries the outcome of a member-card refund back to the caller. It holds a result code with an
 * error code and description, the refund amount and card balances in yuan, points deducted and
 * still available, refund and payment details, the member's phone, and the store and cashier
 * names.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates the accessors. Because resultCode starts as FAIL, a response reports failure
 * unless that field is set.
 */
@Data
public class MbrRefundResponse {
    /**
     * 结果
     */
    private String resultCode = "FAIL";
    /**
     * 错误代码
     */
    private String errCode;
    /**
     * 错误描述
     */
    private String errCodeDes;
    /**
     * 退款金额 元
     */
    private BigDecimal amount;
    /**
     * 会员卡余额 元
     */
    private BigDecimal totalAmount;
    /**
     * 退款方式
     */
    private Integer refundType;
    /**
     * 退款终端
     */
    private Integer refundTerminal;
    /**
     * 扣除积分
     */
    private Long deductionScore;
    /**
     * 退款时间
     */
    private Date refundTime;
    /**
     * 支付方式
     */
    private Integer payType;
    /**
     * 支付状态
     */
    private Integer payStatus;
    /**
     * 会员电话
     */
    private String memberMobile;
    /**
     * 剩余金额 元
     */
    private BigDecimal availableBalance;
    /**
     * 可用积分
     */
    private Long availableScore;
    /**
     * 门店名称
     */
    private String storeName;
    /**
     * 收银员名称
     */
    private String cashierName;
}
