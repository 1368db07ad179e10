/*
 * Carries the inputs of one refund request: the merchant user, the pay order to refund, the refund
 * amount, two password strings and the ledger content. Values are set only through the
 * six-argument constructor and read through getters, and no setters exist.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

public class RefundCommand implements Command {
    private MerchantUserId merchantUserId;
    private PayOrderId payOrderId;
    private Money refundAmount;//退款金额
    /**
     * Both password and encryptPwd are stored exactly as given; nothing here derives one from the
     * other or checks that either is present.
     */
    private String password;
    private String encryptPwd;
    private String ledgerContent;//分账内容

    public MerchantUserId getMerchantUserId() {
        return merchantUserId;
    }

    public PayOrderId getPayOrderId() {
        return payOrderId;
    }

    public Money getRefundAmount() {
        return refundAmount;
    }

    public String getPassword() {
        return password;
    }

    public String getEncryptPwd() {
        return encryptPwd;
    }

    public String getLedgerContent() {
        return ledgerContent;
    }

    public RefundCommand(MerchantUserId merchantUserId, PayOrderId payOrderId, Money refundAmount, String password, String encryptPwd, String ledgerContent) {
        this.merchantUserId = merchantUserId;
        this.payOrderId = payOrderId;
        this.refundAmount = refundAmount;
        this.password = password;
        this.encryptPwd = encryptPwd;
        this.ledgerContent = ledgerContent;
    }

    /**
     * Leaves every field null, and with no setters the getters of such an instance keep returning
     * null.
     */
    public RefundCommand() {
    }
}
