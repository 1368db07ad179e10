/*
 * Registers a named Alipay reverse-transaction repository whose operations store and load nothing.
 * `fromId` returns null, and `update` and `save` return without side effects.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("aliReverseTransactionRepository")
public class AliReverseTransactionRepository extends AbstractPayTransactionRepository {

	private static final Logger log = LoggerFactory.getLogger(AliReverseTransactionRepository.class);

	@Override
	public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
		return null;
	}

	@Override
	public void update(AbstractPayTransaction abstractPayTransaction) {

	}

	@Override
	public void save(AbstractPayTransaction abstractPayTransaction) {
	}
}
