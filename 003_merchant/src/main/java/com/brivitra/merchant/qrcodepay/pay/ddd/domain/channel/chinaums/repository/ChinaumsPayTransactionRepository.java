/*
 * Spring component that plugs into AbstractPayTransactionRepository for AbstractPayTransaction
 * objects. Its fromId returns null for any id, and update and save return without doing anything,
 * so this class reads nothing from a store and writes nothing to one.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import org.springframework.stereotype.Component;

@Component
public class ChinaumsPayTransactionRepository extends AbstractPayTransactionRepository {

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
