/*
 * Supplies this channel's transaction objects and picks the repository that persists each one.
 * getPayTransactionRepository accepts only the card payment entry and routes by transaction type.
 * The create methods build new transaction instances that are not Spring beans, and those
 * instances later fetch their own dependencies.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.repository.ChinaumsPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.repository.ChinaumsRefreshTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPosPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionFactoryAdapter;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChinaumsPayTransactionFactory extends PayTransactionFactoryAdapter {
	
	@Autowired
	private ChinaumsPayTransactionRepository chinaumsPayTransactionRepository;
	
	@Autowired
	private ChinaumsRefreshTransactionRepository chinaumsRefreshTransactionRepository;

	/**
	 * The entry is checked first, so any entry other than CARDPAY throws before the type is
	 * examined. For example, (CARDPAY, POS_PAY, PAY) returns the pay repository. (CARDPAY, any pay
	 * type, REFRESH) returns the refresh repository, because the pay type is not checked for
	 * refresh. PAY with any other pay type throws IllegalArgumentException, and so does every
	 * REFUND. A null type falls through to the final branch and also throws.
	 */
	@Override
	public AbstractPayTransactionRepository getPayTransactionRepository(PayEntry payEntry, PayType payType,
			PayTransaction.Type type) {
		
		AbstractPayTransactionRepository abstractPayTransactionRepository;
		if(payEntry != PayEntry.CARDPAY) {
            throw new IllegalArgumentException("不支持该支付入口");
        }
		if(type == PayTransaction.Type.PAY) {
			if(payType == PayType.POS_PAY) {
				abstractPayTransactionRepository = chinaumsPayTransactionRepository;
			}else {
				throw new IllegalArgumentException("不支持该支付方式");
			}
		}else if (type == PayTransaction.Type.REFUND) {
			throw new IllegalArgumentException("该渠道暂不支持退款");
		}else if (type == PayTransaction.Type.REFRESH) {
			abstractPayTransactionRepository = chinaumsRefreshTransactionRepository;
		}else {
			throw new IllegalArgumentException("不支持该支付入口");
		}
		return abstractPayTransactionRepository;
	}

	@Override
	public AbstractPosPayTransaction createPosPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, Terminal terminal) {
		// The returned transaction is not a bean, which is why its execute pulls repositories from
		// SpringDomainRegistry.
		return new ChinaumsPayTransaction(payOrderId, payChannelId, payEntry, money, terminal);
	}
	@Override
    public AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, PayType payType) {
        return new ChinaumsRefreshTransaction(payOrderId, payChannelId, payEntry);
	}
}
