/*
 * Carries a merchant user id and a LacaraRefundCallbackForm together as one bean. Lombok generates
 * the accessors, equals, hashCode and toString, and the no-argument constructor leaves both fields
 * null until their setters run.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.LacaraRefundCallbackForm;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class LacaraRefundCallbackReq {

    private MerchantUserId merchantUserId;

    private LacaraRefundCallbackForm lacaraRefundCallbackForm;

    public LacaraRefundCallbackReq(MerchantUserId merchantUserId, LacaraRefundCallbackForm lacaraRefundCallbackForm) {
        this.merchantUserId = merchantUserId;
        this.lacaraRefundCallbackForm = lacaraRefundCallbackForm;
    }
}
