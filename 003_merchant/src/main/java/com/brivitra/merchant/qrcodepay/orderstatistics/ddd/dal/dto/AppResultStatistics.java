/*
 * Holds one merchant statistics result: payment counts and amounts for each pay channel, paid-in,
 * refund and discount totals, and the time window they cover. It carries no logic, and Lombok
 * supplies its accessors.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class AppResultStatistics {

    /**阿里支付笔数**/
    private Integer aliNumber;
    /**阿里支付金额**/
    private BigDecimal aliAmount;

    /**微信支付笔数**/
    private Integer wxNumber;
    /**微信支付金额**/
    private BigDecimal wxAmount;

    /**银行支付笔数**/
    private Integer bankNumber;
    /**银行支付金额**/
    private BigDecimal bankAmount;

    /**翼支付笔数**/
    private Integer wingPayNumber;
    /**翼支付金额**/
    private BigDecimal wingPayAmount;

    /**分期支付笔数**/
    private Integer instalmentPayNumber;
    /**分期支付金额**/
    private BigDecimal instalmentPayAmount;

    /**会员卡支付笔数**/
    private Integer memberCardNumber;
    /**会员卡支付金额**/
    private BigDecimal memberCardAmount;

    /**银联支付笔数**/
    private Integer unionpayNumber;
    /**银联支付金额**/
    private BigDecimal unionpayAmount;

    /**实际支付金额**/
    private BigDecimal paidInAmount;

    /**实际支付笔数**/
    private Integer paidInNumber;

    /** 退款笔数**/
    private Integer refundNumber;

    /** 退款金额**/
    private BigDecimal refundAmount;

    /**商户收款金额**/
    private BigDecimal amount;
    /**商户收款笔数**/
    private Integer number;
    /**商户优惠金额**/
    private Double merchantDiscount = 0.0;

    //开始结束时间
    private Date startTime;
    private Date endTime;

    /**
     * Per-channel refund counts and amounts pair with the payment fields above, and like them they
     * start as null until set.
     */
    private Integer aliRefundNumber;
    private BigDecimal aliRefundAmount;
    private Integer wxRefundNumber;
    private BigDecimal wxRefundAmount;
    private Integer bankRefundNumber;
    private BigDecimal bankRefundAmount;
    private Integer wingPayRefundNumber;
    private BigDecimal wingPayRefundAmount;
    private Integer instalmentPayRefundNumber;
    private BigDecimal instalmentPayRefundAmount;
    private Integer unionPayRefundNumber;
    private BigDecimal unionPayRefundAmount;
    private Integer memberCardRefundNumber;
    private BigDecimal memberCardRefundAmount;

    /**
     * These start null, unlike merchantDiscount, which is a Double that starts at 0.0.
     */
    private Integer discountNumber;
    private BigDecimal discountAmount;
}
