/*
 * Holds the money breakdown and metadata of a single payment: the listed amount, discounts, what
 * the user paid, what the merchant received, the settlement amount, the time, and the entry, type,
 * channel and terminal. Constructors of different widths build it from whichever fields the caller
 * has. The finish overloads then fill in the outcome, either stamping the current time or taking
 * every amount and time from the caller. changePayment is the only way to swap the entry and
 * channel without touching any amount. Lombok setters are protected, so code outside the class,
 * its subclasses and its package can only change state through these methods.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;

/**
 * Lombok equality and hashing cover every field, so two payments differing only in payTime are
 * unequal. The generated all-args constructor takes all thirteen fields in the order declared
 * below.
 */
@Getter
@Setter(AccessLevel.PROTECTED)
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class Payment {
    //标价金额（第三方的支付金额）
    private Money amount;
    //优惠金额（总额）
    private Money discount;
    //商家优惠金额
    private Money mchDiscount;
    //第三方优惠金额
    private Money otherDiscount;
    //用户实际支付金额
    private Money realPayAmount;
    //商家实收金额
    private Money paidInAmount;
    //结算金额
    private Money settlementAmount;
    //支付时间
    private Date payTime;
    //备注
    private String attach;
    //支付方式
    private PayEntry payEntry;
    //第三方支付的支付类型
    private PayType payType;
    //支付渠道
    private PayChannelId payChannelId;
    //支付终端
    private PayTerminal payTerminal;

    /**
     * Records only the amounts and time. Discounts, attach, entry, type, channel and terminal stay
     * null until a finish overload or changePayment sets them.
     */
    public Payment(Money amount, Money realPayAmount, Money paidInAmount, Money settlementAmount, Date payTime) {
        this.amount = amount;
        this.realPayAmount = realPayAmount;
        this.paidInAmount = paidInAmount;
        this.settlementAmount = settlementAmount;
        this.payTime = payTime;
    }

    /**
     * Leaves payTime, mchDiscount and otherDiscount null. A later finish call is expected to
     * supply the time.
     */
    public Payment(Money amount, Money discount, Money realPayAmount, Money paidInAmount, Money settlementAmount,
                   String attach, PayEntry payEntry, PayType payType, PayChannelId payChannelId, PayTerminal payTerminal){
        this.amount = amount;
        this.discount = discount;
        this.realPayAmount = realPayAmount;
        this.paidInAmount = paidInAmount;
        this.settlementAmount = settlementAmount;
        this.attach = attach;
        this.payEntry = payEntry;
        this.payType = payType;
        this.payChannelId = payChannelId;
        this.payTerminal = payTerminal;
    }

    /**
     * Same as the ten-argument constructor but also splits the discount into merchant and
     * third-party parts. payTime still stays null.
     */
    public Payment(Money amount, Money discount, Money mchDiscount, Money otherDiscount, Money realPayAmount, Money paidInAmount, Money settlementAmount,
                   String attach, PayEntry payEntry, PayType payType, PayChannelId payChannelId, PayTerminal payTerminal){
        this.amount = amount;
        this.discount = discount;
        this.mchDiscount = mchDiscount;
        this.otherDiscount = otherDiscount;
        this.realPayAmount = realPayAmount;
        this.paidInAmount = paidInAmount;
        this.settlementAmount = settlementAmount;
        this.attach = attach;
        this.payEntry = payEntry;
        this.payType = payType;
        this.payChannelId = payChannelId;
        this.payTerminal = payTerminal;
    }

    /**
     * Sets payTime to the current time and replaces the discount. The amount, paid and settlement
     * fields are left as they were, so they may no longer agree with the new discount.
     */
    public void finish(PayType payType, PayEntry payEntry, PayChannelId payChannelId, Money discount) {
        this.payType = payType;
        this.payEntry = payEntry;
        this.payChannelId = payChannelId;
        this.payTime = new Date();
        this.discount = discount;
    }
    /**
     * Passes a freshly constructed default Money as the discount, replacing any discount already
     * held.
     */
    public void finish(PayType payType, PayEntry payEntry, PayChannelId payChannelId) {
        this.finish(payType, payEntry, payChannelId, new Money());
    }

    /**
     * Treats the payment as having no discount. Amount must already be set; otherwise getValue on
     * null throws NullPointerException.
     */
    public void finish(){
        this.discount = new Money(0.0D);
        // With amount 10.0 and discount 0.0 this gives 10.0. The paid-in line below computes the
        // same value into a separate Money object.
        this.realPayAmount = new Money(this.amount.getValue() - this.discount.getValue());
        this.paidInAmount = new Money(this.amount.getValue() - this.discount.getValue());
        // Shares the same Money instance as amount rather than building a new one.
        this.settlementAmount = this.getAmount();
        this.payTime = new Date();
    }

    /**
     * Takes every amount and the time from the caller. No values are derived or checked against
     * each other, and entry, type and channel are untouched.
     */
    public void finish(Money amount, Money discount, Money realPayAmount, Money paidInAmount,
                       Money settlementAmount, Date payTime) {
        this.amount = amount;
        this.discount = discount;
        this.realPayAmount = realPayAmount;
        this.paidInAmount = paidInAmount;
        this.settlementAmount = settlementAmount;
        this.payTime = payTime;
    }

    /**
     * Same as the previous overload, but also stores the merchant and third-party discount parts.
     */
    public void finish(Money amount, Money discount, Money mchDiscount, Money otherDiscount, Money realPayAmount, Money paidInAmount,
                       Money settlementAmount, Date payTime) {
        this.amount = amount;
        this.discount = discount;
        this.mchDiscount = mchDiscount;
        this.otherDiscount = otherDiscount;
        this.realPayAmount = realPayAmount;
        this.paidInAmount = paidInAmount;
        this.settlementAmount = settlementAmount;
        this.payTime = payTime;
    }

    /**
     * Leaves payType, payTime and all amounts unchanged.
     */
    public void changePayment(PayEntry payEntry, PayChannelId payChannelId){
        this.payEntry = payEntry;
        this.payChannelId = payChannelId;
    }

    /**
     * Unlike the other wide constructors, stamps payTime with the current time and leaves attach
     * null.
     */
    public Payment(Money amount, Money discount, Money realPayAmount,
            Money paidInAmount, Money settlementAmount, PayEntry payEntry, PayType payType, PayChannelId payChannelId, PayTerminal payTerminal) {
        this.amount = amount;
        this.discount = discount;
        this.realPayAmount = realPayAmount;
        this.paidInAmount = paidInAmount;
        this.settlementAmount = settlementAmount;
        this.payEntry = payEntry;
        this.payType = payType;
        this.payChannelId = payChannelId;
        this.payTerminal = payTerminal;
        this.payTime = new Date();
    }
}
