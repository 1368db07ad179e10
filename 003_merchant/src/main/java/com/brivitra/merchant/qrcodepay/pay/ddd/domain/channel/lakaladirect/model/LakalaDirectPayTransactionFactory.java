/*
 * Spring component that creates Lakala direct POS pay transactions and hands out their repository.
 * getPayTransactionRepository accepts only the CARDPAY entry with the PAY transaction type and the
 * POS_PAY pay type, throwing IllegalArgumentException for any other combination.
 * createPosPayTransaction builds a new LakalaDirectPayTransaction on each call without those
 * checks.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.repository.LakalaDirectPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPosPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionFactoryAdapter;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LakalaDirectPayTransactionFactory extends PayTransactionFactoryAdapter {

    @Autowired
    private LakalaDirectPayTransactionRepository lakalaDirectPayTransactionRepository;

    @Override
    public AbstractPayTransactionRepository getPayTransactionRepository(PayEntry payEntry, PayType payType, PayTransaction.Type type) {
        // Checks run in order: entry, then transaction type, then pay type. The first two share
        // one message, so only the pay-type failure has its own text; CARDPAY with PAY and POS_PAY
        // passes all three.
        if (payEntry != PayEntry.CARDPAY) {
            throw new IllegalArgumentException("不支持该支付入口");
        }
        if (type != PayTransaction.Type.PAY) {
            throw new IllegalArgumentException("不支持该支付入口");
        }
        if (payType != PayType.POS_PAY) {
            throw new IllegalArgumentException("不支持该支付方式");
        }
        return lakalaDirectPayTransactionRepository;
    }

    @Override
    public AbstractPosPayTransaction createPosPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, Terminal terminal) {
        // No entry or type check is made here; the device and merchant checks wait until the new
        // object's execute() runs.
        return new LakalaDirectPayTransaction(payOrderId, payChannelId, payEntry, money, terminal);
    }

}
