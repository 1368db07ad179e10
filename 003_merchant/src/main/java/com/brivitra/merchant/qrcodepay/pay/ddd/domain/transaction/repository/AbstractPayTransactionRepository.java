package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionId;

/**
 * 支付退款交易
 */
public abstract class AbstractPayTransactionRepository implements Repository<AbstractPayTransaction, PayTransactionId> {

}
