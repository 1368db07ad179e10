/*
 * Requests a payment for one merchant user: an amount held as Money, the payment entry, the
 * payment terminal kind and the terminal details. It has getters only, so its values can be set
 * only through the full constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import lombok.Getter;

@Getter
public class ChinaumsPayCommand implements Command {
    private MerchantUserId merchantUserId; //商户用户编号

    private Money amount; //支付金额

    private PayEntry payEntry; //支付入口

    private PayTerminal payTerminal; //支付终端

    private Terminal terminal; //终端信息

    /**
     * Stores the five values as given, with no null checks.
     */
    public ChinaumsPayCommand(MerchantUserId merchantUserId, Money amount, PayEntry payEntry, PayTerminal payTerminal, Terminal terminal) {
        this.merchantUserId = merchantUserId;
        this.amount = amount;
        this.payEntry = payEntry;
        this.payTerminal = payTerminal;
        this.terminal = terminal;
    }

    /**
     * Leaves every field null, and with no setters they stay null.
     */
    public ChinaumsPayCommand() {
    }
}
