/*
 * Names the merchant user and pay order for a reverse request; Lombok generates only getters, so
 * the constructor fixes both values.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import lombok.Getter;

@Getter
public class ReverseCommand {

    private MerchantUserId merchantUserId;

    private PayOrderId payOrderId;

    public ReverseCommand(MerchantUserId merchantUserId, PayOrderId payOrderId) {
        this.merchantUserId = merchantUserId;
        this.payOrderId = payOrderId;
    }
}
