/*
 * Command for a Chinaums payment, marked with the Command interface. It bundles merchant user,
 * amount, channel, pay terminal and terminal details, all set once by the single constructor and
 * exposed only through getters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.dddbase.application.Command;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import lombok.Getter;

@Getter
public class ChinaumsPayCommand implements Command {

    /**
     * 商户用户id
     */
    private MerchantUserId merchantUserId;

    /**
     * 实收金额
     */
    private Money amount;

    /**
     * 支付渠道
     */
    private PayEntry payEntry;

    /**
     * 支付终端
     */
    private PayTerminal payTerminal;

    /**
     * 终端信息
     */
    private Terminal terminal;

    /**
     * Stores every argument as given, with no null checks or defaults, so callers must supply
     * valid values.
     */
    public ChinaumsPayCommand(MerchantUserId merchantUserId, Money amount, PayEntry payEntry,
                              PayTerminal payTerminal, Terminal terminal) {
        this.merchantUserId = merchantUserId;
        this.amount = amount;
        this.payEntry = payEntry;
        this.payTerminal = payTerminal;
        this.terminal = terminal;
    }
}
