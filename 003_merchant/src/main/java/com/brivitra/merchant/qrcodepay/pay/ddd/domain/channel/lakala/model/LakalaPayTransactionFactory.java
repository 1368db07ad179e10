/*
 * Spring component for card-entry POS payments on the Lakala channel: it picks the repository for
 * a transaction type and builds POS pay, refund and refund-callback transactions.
 * getPayTransactionRepository rejects any entry other than CARDPAY and any pay type other than
 * POS_PAY with IllegalArgumentException. It then routes REFUND to the refund repository and PAY to
 * the pay repository. The three create methods only wrap their arguments in the matching concrete
 * class; the refund classes do their checks later, when execute runs.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.repository.LakalaPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.repository.LakalaRefundTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractLakalaRefundTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPosPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.LacaraRefundCallbackForm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionFactoryAdapter;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 拉卡拉交易工厂
 */
@Component
public class LakalaPayTransactionFactory extends PayTransactionFactoryAdapter {

    @Autowired
    private LakalaPayTransactionRepository lakalaPayTransactionRepository;
    
    @Autowired
    private LakalaRefundTransactionRepository lakalaRefundTransactionRepository;

    /**
     * Checks run in order: entry first, then pay type, then transaction type. A wrong entry
     * therefore reports the entry message even if the pay type is also wrong. Example: CARDPAY,
     * POS_PAY, REFUND returns lakalaRefundTransactionRepository, while CARDPAY, POS_PAY, PAY
     * returns lakalaPayTransactionRepository.
     */
    @Override
    public AbstractPayTransactionRepository getPayTransactionRepository(PayEntry payEntry, PayType payType, PayTransaction.Type type) {
        // A null entry also fails this comparison and is rejected here.
        if (payEntry!= PayEntry.CARDPAY){
            throw new IllegalArgumentException("不支持该支付入口");
        }else if (payType != PayType.POS_PAY){
            throw new IllegalArgumentException("不支持该支付方式");
        }else {
        	if(type == PayTransaction.Type.REFUND) {
    			return lakalaRefundTransactionRepository;
    		}else if(type == PayTransaction.Type.PAY) {
    			return lakalaPayTransactionRepository;
    		}else if(type == PayTransaction.Type.PAY || type == PayTransaction.Type.REFUND) {
    			return lakalaPayTransactionRepository;
    		}else {
    			// Any other transaction type, including null, ends here with the same message used
    			// for an unsupported pay type.
    			throw new IllegalArgumentException("不支持该支付方式");
    		}
        }
    }

    /**
     * Builds the POS pay transaction from the order id, channel, entry, amount and terminal
     * without touching a repository.
     */
    @Override
    public AbstractPosPayTransaction createPosPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, Terminal terminal) {
        return new PosPayTransaction(payOrderId, payChannelId, payEntry, money, terminal);
    }

	/**
	 * The refund order number is passed straight to LakalaRefundTransaction, and the terminal is
	 * checked against the terminal service only when execute runs.
	 */
	@Override
	public AbstractLakalaRefundTransaction createLakalaRefundTransaction(PayOrderId payOrderId,
			PayChannelId payChannelId, PayEntry payEntry, Money money, Terminal terminal, String refundOrderNumber) {
		return new LakalaRefundTransaction(payOrderId, payChannelId, payEntry, money, terminal, refundOrderNumber);
	}

	/**
	 * Builds the callback-driven refund from the loaded order, the refund and the callback form,
	 * plus the status and success flag given by the caller; all go to the base class unchanged.
	 */
	@Override
	public AbstractLakalaRefundTransaction createLakalaRefundCallBackTransaction(PayOrder payOrder, Terminal terminal,
			OrderRefund orderRefund, LacaraRefundCallbackForm lacaraRefundCallbackForm, int orderTransactionStatus, boolean success) {
		return new LakalaRefundCallBackTransaction(payOrder, terminal, orderRefund, lacaraRefundCallbackForm, orderTransactionStatus, success);
	}
}
