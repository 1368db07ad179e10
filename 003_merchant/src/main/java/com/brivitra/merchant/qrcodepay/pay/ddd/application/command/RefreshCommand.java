/*
 * Names the merchant user and pay order for a refresh request, with an optional newApi flag,
 * exposed through Lombok getters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import lombok.Getter;

@Getter
public class RefreshCommand {

    private MerchantUserId merchantUserId;

    private PayOrderId payOrderId;

    /**
     * Boxed Boolean, so the two-argument constructor leaves it null rather than false, and
     * getNewApi can return null.
     */
    private Boolean newApi;

    public RefreshCommand(MerchantUserId merchantUserId, PayOrderId payOrderId) {
        this.merchantUserId = merchantUserId;
        this.payOrderId = payOrderId;
    }

    public RefreshCommand(MerchantUserId merchantUserId, PayOrderId payOrderId, Boolean newApi) {
        this.merchantUserId = merchantUserId;
        this.payOrderId = payOrderId;
        this.newApi = newApi;
    }
}
