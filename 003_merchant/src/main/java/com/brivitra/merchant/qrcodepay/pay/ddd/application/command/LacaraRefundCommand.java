/*
 * Carries a refund request and implements Command: the merchant, refund amount, payment entry,
 * both terminal types, a password and the order number. Fields are set only by the constructor and
 * read through Lombok getters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;

import lombok.Getter;

/**
 * 退款的command
 *
*/
@Getter
public class LacaraRefundCommand implements Command{

    private MerchantUserId merchantUserId;
    private Money refundAmount;
    private PayEntry payEntry;
    private PayTerminal payTerminal;
    private Terminal terminal;
    /**
     * The password is kept as a plain String and getPassword returns it unchanged.
     */
    private String password;
    /**
     * The order number is a plain String here, while the confirm command uses PayOrderNumber.
     */
    private String orderNumber;

    public LacaraRefundCommand(MerchantUserId merchantUserId, Money refundAmount, PayEntry payEntry, PayTerminal payTerminal, Terminal terminal, String password, String orderNumber) {
        this.merchantUserId = merchantUserId;
        this.refundAmount = refundAmount;
        this.payEntry = payEntry;
        this.payTerminal = payTerminal;
        this.terminal = terminal;
        this.password = password;
        this.orderNumber = orderNumber;
    }
}
