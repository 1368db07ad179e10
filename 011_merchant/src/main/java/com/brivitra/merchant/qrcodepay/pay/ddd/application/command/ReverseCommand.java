/*
 * Pairs a merchant user with a pay order for a reversal request; both fields are set only through
 * the constructor and are exposed read-only.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

public class ReverseCommand {
    private MerchantUserId merchantUserId;
    private PayOrderId payOrderId;

    public MerchantUserId getMerchantUserId() {
        return merchantUserId;
    }

    public PayOrderId getPayOrderId() {
        return payOrderId;
    }

    public ReverseCommand(MerchantUserId merchantUserId, PayOrderId payOrderId) {
        this.merchantUserId = merchantUserId;
        this.payOrderId = payOrderId;
    }

    /**
     * Leaves both fields null, and with no setters they stay null.
     */
    public ReverseCommand() {
    }
}
