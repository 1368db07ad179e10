/*
 * Carries one member payment or refund event as a read-only set of values. Lombok adds a getter
 * for each field and a builder over the package-private constructor, which is the only place the
 * fields are assigned. The nested Type enum marks the event as PAY or REFUND. The refund amount,
 * cumulative refunded amount and refund number sit beside the payment amounts, channel and time in
 * the same object.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import lombok.Builder;
import lombok.Getter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 会员交易回调类
 */
@Getter
public class MbrTradeCallBack {

    private Long orderId;

    private String orderNumber;

    private BigDecimal amount;

    private BigDecimal discountAmount;

    private BigDecimal realPayAmount;

    private PayEntry payEntry;

    private PayType payType;

    private PayTerminal payTerminal;

    private Integer payChannel;

    private Date payTime;

    private MbrTradeCallBack.Type type;

    /**
     *     退款金额
     */
    private BigDecimal refundAmount;

    /**
     * 累计退款金额
     */
    private BigDecimal refundedAmount;

    /**
     * 退款单号
     */
    private String refundNumber;

    private Long merchantId;

    private Long merchantUserId;

    /**
     * 会员ID
     */
    private Long memberId;

    /**
     * Lombok builds the builder from this constructor, so code outside the package creates
     * instances through MbrTradeCallBack.builder(). Any property not set on the builder arrives
     * here as null. A new field must be added to this parameter list as well, or the builder will
     * not offer it.
     */
    @Builder
    MbrTradeCallBack(Long orderId, String orderNumber, BigDecimal amount, BigDecimal discountAmount, BigDecimal realPayAmount, PayEntry payEntry, PayType payType, PayTerminal payTerminal, Integer payChannel, Date payTime, MbrTradeCallBack.Type type, BigDecimal refundAmount, BigDecimal refundedAmount, String refundNumber, Long merchantId, Long merchantUserId, Long memberId) {
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.amount = amount;
        this.discountAmount = discountAmount;
        this.realPayAmount = realPayAmount;
        this.payEntry = payEntry;
        this.payType = payType;
        this.payTerminal = payTerminal;
        this.payChannel = payChannel;
        this.payTime = payTime;
        this.type = type;
        this.refundAmount = refundAmount;
        this.refundedAmount = refundedAmount;
        this.refundNumber = refundNumber;
        this.merchantId = merchantId;
        this.merchantUserId = merchantUserId;
        this.memberId = memberId;
    }

    /**
     * Kind of event the callback describes, stored in the type field.
     */
    public enum Type {
        PAY, REFUND;
    }
}
