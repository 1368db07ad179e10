/*
 * A Spring component registered under the explicit bean name cjReverseTransactionRepository, so it
 * can be fetched by that name. fromId always returns null, and update and save return without any
 * effect. The declared logger is not called by any method shown, so nothing is persisted or
 * logged.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("cjReverseTransactionRepository")
public class CjReverseTransactionRepository extends AbstractPayTransactionRepository {

    private static final Logger log = LoggerFactory.getLogger(CjReverseTransactionRepository.class);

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
