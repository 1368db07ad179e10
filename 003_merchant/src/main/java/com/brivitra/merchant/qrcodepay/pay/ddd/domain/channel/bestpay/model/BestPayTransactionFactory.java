/*
 * Spring component that builds BestPay transaction objects and selects the repository that stores
 * each kind. getPayTransactionRepository first checks that the entry is BESTPAY. It then maps the
 * transaction type, and for payments also the pay type, to one of five injected repositories. The
 * create methods build the BestPay pay, scan, refund, refresh and reverse transactions, and each
 * one receives the shared injected BestPayConfig.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.config.BestPayConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.BestPayRefreshTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.BestPayRefundTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.BestPayReverseTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.BestPayScanTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.repository.BestPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderQueryType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractBestPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractReverseTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionFactoryAdapter;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("bestPayTransactionFactory")
public class BestPayTransactionFactory extends PayTransactionFactoryAdapter {

    /**
     * The property defaults to an empty string when it is not set, so pay transactions then get a
     * CallBackUrl built from "".
     */
    @Value("${bestpay.backend.callback.url:}")
    private String callbackUrl;

    @Autowired
    private BestPayTransactionRepository bestPayTransactionRepository;
    @Autowired
    private BestPayScanTransactionRepository bestPayScanTransactionRepository;
    @Autowired
    private BestPayRefreshTransactionRepository bestPayRefreshTransactionRepository;
    @Autowired
    private BestPayRefundTransactionRepository bestPayRefundTransactionRepository;
    @Autowired
    private BestPayReverseTransactionRepository bestPayReverseTransactionRepository;

    @Autowired
    private BestPayConfig bestPayConfig;


    /**
     * Dispatch order matters: the entry check runs first, so a non-BESTPAY entry fails before the
     * type is inspected. A PAY type is further split by pay type, where MICRO_PAY and SCAN_PAY are
     * the only accepted values. REFUND, REFRESH and REVERSE ignore payType, and any other type
     * throws IllegalArgumentException.
     */
    @Override
    public AbstractPayTransactionRepository getPayTransactionRepository(PayEntry payEntry, PayType payType, PayTransaction.Type type) {
        if (payEntry != PayEntry.BESTPAY) {
            throw new IllegalArgumentException("不支持该支付入口");
        }
        if (type == PayTransaction.Type.PAY) {
            if (payType == PayType.MICRO_PAY) {
                return bestPayTransactionRepository;
            }
            if (payType == PayType.SCAN_PAY) {
                return bestPayScanTransactionRepository;
            }
            throw new IllegalArgumentException("不支持改支付方式");
        }
        if (type == PayTransaction.Type.REFUND){
            return bestPayRefundTransactionRepository;
        }
        if (type == PayTransaction.Type.REFRESH){
            return bestPayRefreshTransactionRepository;
        }
        if (type == PayTransaction.Type.REVERSE){
            return bestPayReverseTransactionRepository;
        }
        throw new IllegalArgumentException("不支持该支付入口");
    }

    /**
     * Wraps the configured callback property in a CallBackUrl and passes it, together with the
     * caller's client IP, note, web socket id and config, into a new BestPayTransaction.
     */
    @Override
    public AbstractBestPayTransaction createBestPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money,SpbillCreateIp spbillCreateIp,String note, WebSocketId webSocketId) {
        BestPayTransaction transaction = new BestPayTransaction(payOrderId, payChannelId,
                payEntry, money, new CallBackUrl(callbackUrl),spbillCreateIp,note,webSocketId,bestPayConfig);
        return transaction;
    }


    /**
     * Each refund gets the shared BestPayConfig, which BestPayRefundTransaction uses for its
     * refund URL and callback URLs.
     */
    @Override
    public AbstractRefundPayTransaction createRefundPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, OperatorInfo operatorInfo) {
        return new BestPayRefundTransaction(payOrderId, payChannelId, payEntry, amount, bestPayConfig, operatorInfo);
    }

    /**
     * The payType argument is accepted but not forwarded to the refresh transaction.
     */
    @Override
    public AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, PayType payType) {
        return new BestPayRefreshTransaction(payOrderId, payChannelId, payEntry, bestPayConfig);
    }

    /**
     * This overload forwards the query type and a refund order number, so the refresh transaction
     * can target a refund as well as a payment.
     */
    @Override
    public AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, OrderQueryType executeType,String refundOrderNumber) {
        return new BestPayRefreshTransaction(payOrderId, payChannelId, payEntry,executeType,refundOrderNumber, bestPayConfig);
    }

    @Override
    public AbstractReverseTransaction createReverseTransaction(PayOrderId payOrderId,PayChannelId payChannelId, PayEntry payEntry) {
        return new BestPayReverseTransaction(payOrderId,payChannelId,payEntry,bestPayConfig);
    }

    /**
     * Of the many scan-pay arguments, only money, searchIndex and authCode reach
     * BestPayScanTransaction together with the ids, entry and config. All the other arguments are
     * dropped here.
     */
    @Override
    public AbstractScanPayTransaction createScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, SearchIndex searchIndex, String authCode, Money discountableAmount, String authNo, String sellerId, String buyerId, String productCode, String authConfirmMode, Money totalAmount, String openId, String faceCode, PayType payType, String ftoken) {
        return new BestPayScanTransaction(payOrderId, payChannelId, payEntry, money, searchIndex, authCode, bestPayConfig);
    }

}
