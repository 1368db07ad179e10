/*
 * Bundles the merchant, amount, payment entry and two terminal descriptions for a payment request,
 * and implements Command. Lombok generates only getters and there is no empty constructor, so the
 * constructor is the sole way to set the fields.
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
 * 拉卡拉支付的command
 *
 */
@Getter
public class LacaraPayCommand implements Command {

	private MerchantUserId merchantUserId;
	private Money amount;
	private PayEntry payEntry;
	/**
	 * PayTerminal from the order-query package and Terminal are different types; both are stored
	 * and passed separately.
	 */
	private PayTerminal payTerminal;
	private Terminal terminal;

	/**
	 * No argument is checked, so null values are stored as given.
	 */
	public LacaraPayCommand(MerchantUserId merchantUserId, Money amount, PayEntry payEntry, PayTerminal payTerminal, Terminal terminal) {
		this.merchantUserId = merchantUserId;
		this.amount = amount;
		this.payEntry = payEntry;
		this.payTerminal = payTerminal;
		this.terminal = terminal;
	}

}
