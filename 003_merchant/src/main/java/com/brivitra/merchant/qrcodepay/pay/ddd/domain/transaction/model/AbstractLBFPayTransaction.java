/*
 * Abstract base for PAY transactions that also hold a parameter JSON string and a URL. The
 * constructor sets only the shared base fields.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

public abstract class AbstractLBFPayTransaction extends AbstractPayTransaction{

    /**
     * The constructor sets neither paramsJson nor polyUrl, so both getters return null until a
     * subclass assigns them.
     */
    protected String paramsJson;

    protected String polyUrl;

    public AbstractLBFPayTransaction(PayOrderId payOrderId,
                                     PayChannelId payChannelId,
                                     PayEntry payEntry,
                                     Money amount) {
        setType(PayTransaction.Type.PAY);
        setPayOrderId(payOrderId);
        setPayChannelId(payChannelId);
        setPayEntry(payEntry);
        setAmount(amount);
    }

    public String getParamsJson() {
        return paramsJson;
    }

    public String getPolyUrl() {
        return polyUrl;
    }
}
