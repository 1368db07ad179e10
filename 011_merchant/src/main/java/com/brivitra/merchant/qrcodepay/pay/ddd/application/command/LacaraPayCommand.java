/*
 * Command object that carries a merchant user, an amount as Money, a payment entry, a payment
 * terminal type and a terminal vendor. Lombok @Getter adds read accessors but no setters, so only
 * the five-argument constructor fills the fields.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayTerminal;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import lombok.Getter;

/**
 * @Description 拉卡拉收款码
 */
@Getter
public class LacaraPayCommand implements Command {

    //商家用户
    private MerchantUserId merchantUserId;

    //金额
    private Money amount;

    //支付方式
    private PayEntry payEntry;

    //支付类型
    private PayTerminal payTerminal;

    //支付终端厂商
    private Terminal terminal;

    /**
     * Stores each argument as given, without null checks or validation, so callers must pass
     * complete values.
     */
    public LacaraPayCommand(MerchantUserId merchantUserId, Money amount, PayEntry payEntry, PayTerminal payTerminal, Terminal terminal) {
        this.merchantUserId = merchantUserId;
        this.amount = amount;
        this.payEntry = payEntry;
        this.payTerminal = payTerminal;
        this.terminal = terminal;
    }

    /**
     * Leaves every field null, so code that builds the command this way must handle null getters.
     */
    public LacaraPayCommand() {
    }
}
