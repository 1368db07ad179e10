/*
 * Holds the data of one WeChat refund, linked to its parent order refund through orderRefundId.
 * Lombok generates getters, setters, equals/hashCode and toString from the fields. The short
 * constructor starts a new refund from only the parent id and cash amount. The full constructor
 * rebuilds a record from every stored value.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 微信退款
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class OrderWXRefund extends Entity<OrderWXRefundId> {

    // 订单退款ID
    private OrderRefundId orderRefundId;
    // 微信退款单号
    private String refundId;
    // 退款渠道
    private String refundChannel;
    // 退款币种
    private String refundFeeType;
    // 现金退款金额
    private BigDecimal cashRefundFee;
    // 现金退款币种
    private String cashRefundFeeType;
    // 代金券或立减优惠退款金额
    private BigDecimal couponRefundFee;
    // 创建时间
    private Date createTime;
    // 更新时间
    private Date updateTime;
    // 微信订单号
    private String transactionId;
    // 应结订单金额
    private BigDecimal settlementTotalFee;
    // 标价币种
    private String feeType;
    // 现金支付金额
    private BigDecimal cashFee;
    // 退款金额
    private BigDecimal refundFee;
    // 退款笔数
    private Integer refundCount;
    // 订单总退款次数
    private Integer totalRefundCount;
    // 商户号
    private String mchId;
    // 子商户appid
    private String subAppid;
    // 商户appid
    private String appid;
    // 子商户号
    private String subMchId;
    // 退款请求参数Json字符串
    private String refundData;
    // 代金券退款笔数
    private Integer couponRefundCount;


    /**
     * Starts a record before any WeChat refund data exists: only the parent id and cash refund
     * amount are set, and every other field stays null until a setter fills it.
     */
    public OrderWXRefund(OrderRefundId orderRefundId, BigDecimal cashRefundFee) {
        this.orderRefundId = orderRefundId;
        this.cashRefundFee = cashRefundFee;
        // The two timestamps come from separate new Date() calls, so createTime can trail
        // updateTime by a millisecond. Code that needs them equal should not rely on this
        // constructor.
        this.updateTime = new Date();
        this.createTime = new Date();
    }

    /**
     * Copies each argument as given, with no null or range checks. Create and update times come
     * from the caller rather than the clock, so a rebuilt record keeps its earlier timestamps.
     */
    public OrderWXRefund(
            OrderRefundId orderRefundId, String refundId, String refundChannel, String refundFeeType, BigDecimal cashRefundFee,
            String cashRefundFeeType, BigDecimal couponRefundFee, Date createTime, Date updateTime, String transactionId,
            BigDecimal settlementTotalFee, String feeType, BigDecimal cashFee, BigDecimal refundFee, Integer refundCount,
            Integer totalRefundCount, String mchId, String subAppid, String appid, String subMchId, String refundData,
            Integer couponRefundCount) {
        this.orderRefundId = orderRefundId;
        this.refundId = refundId;
        this.refundChannel = refundChannel;
        this.refundFeeType = refundFeeType;
        this.cashRefundFee = cashRefundFee;
        this.cashRefundFeeType = cashRefundFeeType;
        this.couponRefundFee = couponRefundFee;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.transactionId = transactionId;
        this.settlementTotalFee = settlementTotalFee;
        this.feeType = feeType;
        this.cashFee = cashFee;
        this.refundFee = refundFee;
        this.refundCount = refundCount;
        this.totalRefundCount = totalRefundCount;
        this.mchId = mchId;
        this.subAppid = subAppid;
        this.appid = appid;
        this.subMchId = subMchId;
        this.refundData = refundData;
        this.couponRefundCount = couponRefundCount;
    }

}
