/*
 * Abstract base for PAY transactions tied to a payment terminal. The constructor sets the shared
 * base fields, the terminal and a creation timestamp, and leaves endTime and tradeState for
 * subclasses.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.dddbase.domain.shared.Timestamp;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;

import java.util.Date;

public abstract class AbstractPosPayTransaction extends AbstractPayTransaction{

    /**
     * 支付终端
     */
    protected Terminal terminal;

    /**
     * endTime and tradeState start null and are never set in this class, so their getters return
     * null until a subclass fills them.
     */
    protected Date endTime;

    protected String tradeState;

    public AbstractPosPayTransaction(PayOrderId payOrderId,
                                     PayChannelId payChannelId,
                                     PayEntry payEntry,
                                     Money money,
                                     Terminal terminal) {
        setType(PayTransaction.Type.PAY);
        setPayOrderId(payOrderId);
        setPayChannelId(payChannelId);
        setPayEntry(payEntry);
        setAmount(money);
        this.terminal = terminal;
        // The timestamp is taken after every other field is set, at construction time.
        setTimestamp(new Timestamp());
    }

    public Terminal getTerminal() {
        return terminal;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getTradeState() {
        return tradeState;
    }
}
