package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import org.springframework.stereotype.Component;

/**
 * 拉卡拉聚合 查询 交易存储: like the other channels' refresh repositories it keeps no row of
 * its own; the transaction writes the order, refund and channel rows through their repositories.
 */
@Component
public class LakalaPolyRefreshTransactionRepository extends AbstractPayTransactionRepository {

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
