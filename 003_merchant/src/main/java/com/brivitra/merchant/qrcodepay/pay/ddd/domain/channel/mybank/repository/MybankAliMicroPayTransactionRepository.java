/*
 * Spring component that meets the AbstractPayTransactionRepository contract with no storage behind
 * it: lookups find nothing, and update and save leave both the transaction argument and any store
 * unchanged.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import org.springframework.stereotype.Component;

@Component
public class MybankAliMicroPayTransactionRepository extends AbstractPayTransactionRepository{

	@Override
	public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
		// Nothing passed to save can be read back here, because save keeps nothing, so callers get
		// null for every id.
		return null;
	}

	@Override
	public void update(AbstractPayTransaction abstractPayTransaction) {
		
	}

	@Override
	public void save(AbstractPayTransaction abstractPayTransaction) {
		
	}

}
