/*
 * Abstract base for reverse transactions that hold a trade state, a reverse amount and a refund
 * order number, all null until a subclass sets them.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.math.BigDecimal;

public abstract class AbstractReverseTransaction extends AbstractPayTransaction {

    protected String tradeState;

    protected BigDecimal reverseAmount;

    protected String refundOrderNumber;

    /**
     * Sets only the order id, channel and entry; unlike the other bases here, it sets no type,
     * amount or timestamp.
     */
    public AbstractReverseTransaction(PayOrderId payOrderId,
                                      PayChannelId payChannelId,
                                      PayEntry payEntry) {
        setPayOrderId(payOrderId);

        setPayChannelId(payChannelId);

        setPayEntry(payEntry);
    }

    public String getTradeState() {
        return tradeState;
    }

    public BigDecimal getReverseAmount() {
        return reverseAmount;
    }

    public String getRefundOrderNumber() {
        return refundOrderNumber;
    }
}
