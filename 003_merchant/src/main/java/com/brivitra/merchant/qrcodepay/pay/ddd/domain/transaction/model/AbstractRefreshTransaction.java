/*
 * Holds the result of re-querying a payment: trade state, pay time, discount, paid, refund and
 * settlement amounts, and a refund count. The constructor records only order id, channel and
 * entry; the result fields are protected and unassigned here, so they read null until a subclass
 * fills them.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public abstract class AbstractRefreshTransaction extends AbstractPayTransaction {

    //支付宝或者微信支付状态
    protected Byte tradeState;
    //支付时间
    protected Date payTime;
    // 总优惠金额
    protected BigDecimal discountAmount;
    // 商家优惠金额
    protected BigDecimal mchDiscount;
    // 其他优惠金额
    protected BigDecimal otherDiscount;
    // 优惠券金额
    protected BigDecimal couponDiscount;
    // 实收金额
    protected BigDecimal paidInAmount;
    // 实际支付金额
    protected BigDecimal realPayAmount;
    // 退款总金额
    protected BigDecimal refundAmount;
    // 结算总金额
    protected BigDecimal settlementTotalAmount;
    // 结算退款金额
    protected BigDecimal settlementRefundAmount;
    // 退款总笔数
    protected Integer refundCount;

    /**
     * Each instance gets its own mutable ArrayList of three code strings; getRefreshThrowCodes
     * hands out that same list, so a caller that edits it changes what this instance reports.
     */
    protected List<String> refreshThrowCodes = Lists.newArrayList("2001", "2002", "2004");

    /**
     * Unlike the other transaction bases, this constructor sets neither type nor amount, so
     * getType and getAmount return null unless a subclass sets them; a null order id, channel or
     * entry throws NullPointerException.
     */
    public AbstractRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry) {
        super.setPayOrderId(payOrderId);
        super.setPayChannelId(payChannelId);
        super.setPayEntry(payEntry);
    }

    /**
     * tradeState is a Byte here, not a String as in the scan and refund transactions.
     */
    public Byte getTradeState() {
        return tradeState;
    }

    public Date getPayTime() {
        return payTime;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public BigDecimal getMchDiscount() {
        return mchDiscount;
    }

    public BigDecimal getOtherDiscount() {
        return otherDiscount;
    }

    public BigDecimal getCouponDiscount() {
        return couponDiscount;
    }

    public BigDecimal getPaidInAmount() {
        return paidInAmount;
    }

    public BigDecimal getRealPayAmount() {
        return realPayAmount;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public BigDecimal getSettlementTotalAmount() {
        return settlementTotalAmount;
    }

    public BigDecimal getSettlementRefundAmount() {
        return settlementRefundAmount;
    }

    public Integer getRefundCount() {
        return refundCount;
    }

    public List<String> getRefreshThrowCodes() {
        return refreshThrowCodes;
    }
}
