/*
 * Holds a pre-order payment transaction typed as PAY: the base order fields, a callback URL, a
 * redirect-back URL, and a payment link or QR image URL that is filled in after construction
 * through setPaymentUrl.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RedirectBackUrl;

public abstract class AbstractPreOrderTransaction extends AbstractPayTransaction {

    //支付链接或二维码图片URL
    private String paymentUrl;

    private CallBackUrl callBackUrl;

    private RedirectBackUrl redirectBackUrl;

    /**
     * Order id, channel, entry and amount go through null-checking setters and throw
     * NullPointerException if null; the two URLs are stored unchecked and may be null.
     */
    public AbstractPreOrderTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount,
                                       CallBackUrl callBackUrl, RedirectBackUrl redirectBackUrl) {
        super.setType(Type.PAY);
        super.setPayOrderId(payOrderId);
        super.setPayChannelId(payChannelId);
        super.setPayEntry(payEntry);
        super.setAmount(amount);

        this.callBackUrl = callBackUrl;
        this.redirectBackUrl = redirectBackUrl;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public CallBackUrl getCallBackUrl() {
        return callBackUrl;
    }

    public RedirectBackUrl getRedirectBackUrl() {
        return redirectBackUrl;
    }

    /**
     * paymentUrl starts null and is only assigned here, without a null check.
     */
    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }
}
