/*
 * Registers the Spring component for WeChat reverse transactions. In this class fromId returns
 * null, and save and update have empty bodies, so nothing is read from or written to storage.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @Description: 微信-撤销交易-仓储适配器
 */
@Component(value = "wxReverseTransactionRepository")
public class WxReverseTransactionRepository extends AbstractPayTransactionRepository {

    private static final Logger log = LoggerFactory.getLogger(WxReverseTransactionRepository.class);

    @Override
    public AbstractPayTransaction fromId(PayTransactionId payTransactionId) {
        return null;
    }

    @Override
    public void save(AbstractPayTransaction abstractPayTransaction) {

    }

    @Override
    public void update(AbstractPayTransaction abstractPayTransaction) {

    }
}
