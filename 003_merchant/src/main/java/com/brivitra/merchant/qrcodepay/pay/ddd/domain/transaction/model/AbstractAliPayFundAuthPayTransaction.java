/*
 * Abstract base for pay transactions that carry a query-loop count (13 by default) and a constant
 * of 5000 for subclasses to use. The constructor fixes the type to PAY and fills the shared order,
 * channel, entry and amount fields.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractAliPayFundAuthPayTransaction extends AbstractPayTransaction {
    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Starts at 13. It is protected and non-final, so a subclass can change it, and the getter
     * returns whatever value it holds at the time of the call.
     */
    protected int payQueryLoopInvokedCount = 13;

    protected static final int WAITINGTIMEQUERY = 5000;

    public AbstractAliPayFundAuthPayTransaction(PayOrderId payOrderId,
                                                PayChannelId payChannelId,
                                                PayEntry payEntry,
                                                Money amount) {
        setType(PayTransaction.Type.PAY);
        setPayOrderId(payOrderId);
        setPayChannelId(payChannelId);
        setPayEntry(payEntry);
        setAmount(amount);
    }

    public int getPayQueryLoopInvokedCount() {
        return payQueryLoopInvokedCount;
    }
}
