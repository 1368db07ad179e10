/*
 * A Spring component of the pay-transaction repository type for this channel. fromId always
 * returns null, and update and save return without doing anything, so nothing passed through it is
 * stored or loaded.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import org.springframework.stereotype.Component;

@Component
public class CjPayTransactionRepository extends AbstractPayTransactionRepository {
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
