/*
 * Tracks the refunds on one order as an entity keyed by RefundOrderId: a refund count, a running
 * refund total, a running settled total and the time of the latest refund. Callers set starting
 * totals, then call refund once for each refund; setters are protected, so outside code changes
 * state only through refund. The nested Status enum maps integer codes to refund outcomes.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 退款信息
 */
@Getter
@Setter(AccessLevel.PROTECTED)
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class Refundment extends Entity<RefundOrderId> {
    /** 退款次数 **/
    private int refundCount;
    /** 退款金额 **/
    private Money refundAmount;
    /** 退款实际支付金额 **/
    private Money settlementRefundAmount;
    /** 最后一次退款时间 **/
    private Date refundTime;

    /**
     * Sets the starting totals; refundTime stays null until the first refund call.
     */
    public Refundment(int refundCount, Money refundAmount, Money settlementRefundAmount) {
        this.refundCount = refundCount;
        this.refundAmount = refundAmount;
        this.settlementRefundAmount = settlementRefundAmount;
    }

    /**
     * Both stored amounts must be non-null first, because add is called on them. Example: count 2
     * and a refund of 5 gives count 3 and a refund total five higher.
     */
    public void refund(Money amount, BigDecimal settlementRefundAmount) {
        this.refundCount++;
        this.refundAmount = this.refundAmount.add(amount);
        if (settlementRefundAmount != null) {
            this.settlementRefundAmount = this.settlementRefundAmount.add(new Money(Double.valueOf(settlementRefundAmount.doubleValue())));
        } else {
            // 未给出实际退款金额时取累计退款金额
            this.settlementRefundAmount = this.refundAmount;
        }
        this.refundTime = new Date();
    }


    @AllArgsConstructor
    public enum Status {
        FAILED("失败", 0),
        SUCCESS("成功", 1),
        PROCESSING("处理中", 2);

        private String name;
        private int code;


        /**
         * Codes 0, 1 and 2 give FAILED, SUCCESS and PROCESSING; any other code returns null, so
         * callers must check.
         */
        public static Status getStatusByCode(int code) {
            Status status = null;
            switch (code) {
                case 0:
                    status = Status.FAILED;
                    break;
                case 1:
                    status = Status.SUCCESS;
                    break;
                case 2:
                    status = Status.PROCESSING;
                    break;
                default:
            }
            return status;
        }

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }
    }

}
