/*
 * Refund request implementing the shared Command type: the merchant user, the target pay order,
 * the refund amount, a password and an optional encryptPwd value. Lombok generates only getters,
 * so every field is set once through a constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import lombok.Getter;

@Getter
public class RefundCommand implements Command {

    private MerchantUserId merchantUserId;

    private PayOrderId payOrderId;

    private Money refundAmount;

    private String password;

    private String encryptPwd;

    public RefundCommand(MerchantUserId merchantUserId, PayOrderId payOrderId, Money refundAmount, String password) {
        // Delegates to the five-argument constructor with encryptPwd null, so every instance is
        // built through one assignment path.
        this(merchantUserId, payOrderId, refundAmount, password, null);
    }

    public RefundCommand(MerchantUserId merchantUserId, PayOrderId payOrderId, Money refundAmount, String password,
                         String encryptPwd) {
        this.merchantUserId = merchantUserId;
        this.payOrderId = payOrderId;
        this.refundAmount = refundAmount;
        this.password = password;
        this.encryptPwd = encryptPwd;
    }
}
