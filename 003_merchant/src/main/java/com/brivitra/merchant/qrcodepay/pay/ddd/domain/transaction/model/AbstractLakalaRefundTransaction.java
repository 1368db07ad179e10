/*
 * Abstract base for REFUND transactions with two constructors. One is built from ids, entry,
 * amount, terminal and a refund order number. The other is built from a loaded PayOrder plus the
 * refund, its callback form and its outcome. Both stamp a new Timestamp at construction. The
 * fields are private and assigned only in the constructors, so each instance keeps the set its
 * constructor filled, and the rest stay null, 0 or false.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.dddbase.domain.shared.Timestamp;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;

public abstract class AbstractLakalaRefundTransaction extends AbstractPayTransaction {
    private OrderRefund orderRefund;
    private LacaraRefundCallbackForm lacaraRefundCallbackForm;
    private Terminal terminal;

    private String refundOrderNumber;

    private int orderTransactionStatus;

    private boolean success;

    private PayOrder payOrder;

    /**
     * Leaves orderRefund, the callback form and payOrder null, orderTransactionStatus at 0 and
     * success false. Code reading those getters must therefore know which constructor built the
     * instance.
     */
    public AbstractLakalaRefundTransaction(PayOrderId payOrderId,
                                           PayChannelId payChannelId,
                                           PayEntry payEntry,
                                           Money money,
                                           Terminal terminal,
                                           String refundOrderNumber) {
        setType(PayTransaction.Type.REFUND);
        setPayOrderId(payOrderId);
        setPayChannelId(payChannelId);
        setPayEntry(payEntry);
        setAmount(money);
        setTimestamp(new Timestamp());
        this.terminal = terminal;
        this.refundOrderNumber = refundOrderNumber;
    }

    /**
     * This path carries the refund callback form and its outcome, and sets the type to REFUND. It
     * takes the order id and channel from the order; entry and amount stay unset.
     */
    public AbstractLakalaRefundTransaction(PayOrder payOrder,
                                           Terminal terminal,
                                           OrderRefund orderRefund,
                                           LacaraRefundCallbackForm lacaraRefundCallbackForm,
                                           int orderTransactionStatus,
                                           boolean success) {
        this.payOrder = payOrder;
        this.terminal = terminal;
        this.orderRefund = orderRefund;
        this.lacaraRefundCallbackForm = lacaraRefundCallbackForm;
        this.orderTransactionStatus = orderTransactionStatus;
        this.success = success;
        // payOrder and its getPayment() must be non-null, or this line or the next throws
        // NullPointerException. getId() must also return a PayOrderId, or the cast throws
        // ClassCastException.
        setPayOrderId((PayOrderId) payOrder.getId());
        setPayChannelId(payOrder.getPayment().getPayChannelId());
        setType(Type.REFUND);
        // The timestamp records when the object was built, not when the refund happened.
        // refundOrderNumber stays null on this path.
        setTimestamp(new Timestamp());
    }

    public OrderRefund getOrderRefund() {
        return orderRefund;
    }

    public LacaraRefundCallbackForm getLacaraRefundCallbackForm() {
        return lacaraRefundCallbackForm;
    }

    public Terminal getTerminal() {
        return terminal;
    }

    public String getRefundOrderNumber() {
        return refundOrderNumber;
    }

    public int getOrderTransactionStatus() {
        return orderTransactionStatus;
    }

    public boolean isSuccess() {
        return success;
    }

    public PayOrder getPayOrder() {
        return payOrder;
    }
}
