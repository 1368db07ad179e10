/*
 * Value object for the money side of an order: gross amount, discount, the real paid, received and
 * settled amounts, the pay time, and how and where the payment was made. The constructors fill
 * either the amounts alone or the amounts plus the pay details. The finish overloads then complete
 * the rest, and each of them either stamps or copies payTime. Setters are protected and equality
 * covers every field, so two payments holding the same values compare equal.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.domain.shared.model.PayType;

import java.util.Date;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter(AccessLevel.PROTECTED)
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class Payment {


    private Money amount;
    private Money discount;
    private Money realPayAmount;
    private Money paidInAmount;
    private Money settlementAmount;
    private Date payTime;
    private String attach;
    private PayEntry payEntry;
    private PayType payType;
    private PayChannelId payChannelId;
    private PayTerminal payTerminal;


    /**
     * Fills only the four amounts and payTime; discount, attach and the four pay-detail fields
     * stay null.
     */
    public Payment(Money amount, Money realPayAmount, Money paidInAmount, Money settlementAmount, Date payTime) {
        this.amount = amount;
        this.realPayAmount = realPayAmount;
        this.paidInAmount = paidInAmount;
        this.settlementAmount = settlementAmount;
        this.payTime = payTime;
    }
    /**
     * 构造支付
     *
     * @param amount 支付金额
     * @param discount 优惠金额
     * @param realPayAmount 实际支付金额
     * @param paidInAmount 实际入账金额
     * @param settlementAmount  实际结算金额
     * @param attach 支付附属
     * @param payEntry 支付方式
     * @param payType 支付类型
     * @param payChannelId 支付渠道
     * @param payTerminal 支付的设备类型
     */
    public Payment(Money amount, Money discount, Money realPayAmount, Money paidInAmount, Money settlementAmount, String attach, PayEntry payEntry, PayType payType, PayChannelId payChannelId, PayTerminal payTerminal) {
        // payTime is left null by this constructor until one of the finish overloads sets it.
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
     * Records how the payment was made and stamps payTime with the current time; the other amounts
     * are not recalculated from the new discount.
     */
    public void finish(PayType payType, PayEntry payEntry, PayChannelId payChannelId, Money discount) {
        this.payType = payType;
        this.payEntry = payEntry;
        this.payChannelId = payChannelId;
        this.payTime = new Date();

        this.discount = discount;
    }

    public void finish(PayType payType, PayEntry payEntry, PayChannelId payChannelId) {
        // Passes a default-constructed Money as the discount, so callers that supply none still
        // end with a non-null discount.
        finish(payType, payEntry, payChannelId,new Money());
    }

    public void finish(){
        // Zeroes the discount, so real paid and received both equal amount; for example, an amount
        // of 25.50 gives 25.50 for each. settlementAmount shares the amount object itself, and
        // amount must already be set or getValue throws NullPointerException.
        this.discount = new Money(0.00);
        this.realPayAmount = new Money(this.amount.getValue() - this.discount.getValue());
        this.paidInAmount = new Money(this.amount.getValue() - this.discount.getValue());
        this.settlementAmount = this.getAmount();
        this.payTime = new Date();
    }

    /**
     * 设置 用于构造对象
     */
    public void finish(Money amount, Money discount, Money realPayAmount, Money paidInAmount, Money settlementAmount, Date payTime) {
        // Copies every amount and payTime from the caller without stamping the current time.
        this.amount = amount;
        this.discount = discount;
        this.realPayAmount = realPayAmount;
        this.paidInAmount = paidInAmount;
        this.settlementAmount = settlementAmount;
        this.payTime = payTime;
    }

    /**
     * Switches entry and channel only; payType, amounts and payTime keep their values.
     */
    public void changePayment(PayEntry payEntry, PayChannelId payChannelId) {
        this.payEntry = payEntry;
        this.payChannelId = payChannelId;
    }

}
