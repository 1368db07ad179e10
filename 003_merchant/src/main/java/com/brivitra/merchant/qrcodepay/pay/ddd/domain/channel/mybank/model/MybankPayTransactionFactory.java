/*
 * Spring component that picks the bank channel's transaction repository for a given entry, pay
 * type and transaction type, and builds the channel's transaction objects.
 * getPayTransactionRepository accepts only the WXPAY and ALIPAY entries. PAY is split further by
 * SCAN_PAY or MICRO_PAY, while REFUND and REFRESH each map to one repository shared by both
 * wallets. The create methods pass the shared MybankConfig into every transaction they build, and
 * the two micro-pay kinds also get a callback URL built from it. Unsupported combinations throw
 * IllegalArgumentException instead of returning null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.config.MybankConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.MybankAliMicroPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.MybankAliScanPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.MybankRefreshTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.MybankRefundTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.MybankWxMicroPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.MybankWxScanPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractAliMicroPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractWxMicroPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionFactoryAdapter;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Collaborators are injected field by field, so the object can only be used as a Spring bean.
 */
@Component
public class MybankPayTransactionFactory extends PayTransactionFactoryAdapter {

    @Autowired
    private MybankAliMicroPayTransactionRepository mybankAliMicroPayTransactionRepository;
    @Autowired
    private MybankAliScanPayTransactionRepository mybankAliScanPayTransactionRepository;
    @Autowired
    private MybankRefreshTransactionRepository mybankRefreshTransactionRepository;
    @Autowired
    private MybankRefundTransactionRepository mybankRefundTransactionRepository;
    @Autowired
    private MybankWxMicroPayTransactionRepository mybankWxMicroPayTransactionRepositoryl;
    @Autowired
    private MybankWxScanPayTransactionRepository mybankWxScanPayTransactionRepository;
    
    /**
     * Single config instance handed to every transaction created below.
     */
    @Autowired
    private MybankConfig mybankConfig;


    /**
     * Worked cases: (ALIPAY, MICRO_PAY, PAY) gives the Ali micro-pay repository. (WXPAY, any pay
     * type, REFUND) gives the refund repository. Any entry other than WXPAY or ALIPAY throws
     * before the transaction type is checked.
     */
    @Override
    public AbstractPayTransactionRepository getPayTransactionRepository(PayEntry payEntry, PayType payType, PayTransaction.Type type) {
        if((payEntry == PayEntry.WXPAY || payEntry == PayEntry.ALIPAY)) {
            if(type == PayTransaction.Type.PAY) {
                // 当前接口包括扫码支付和扫码付款
                if (payType == PayType.SCAN_PAY) {
                    if(payEntry == PayEntry.WXPAY) {
                        return mybankWxScanPayTransactionRepository;
                    } else if(payEntry == PayEntry.ALIPAY) {
                        return mybankAliScanPayTransactionRepository;
                    } else {
                        throw new IllegalArgumentException("不支持该支付方式");
                    }
                } else if (payType == PayType.MICRO_PAY) {
                    if(payEntry == PayEntry.WXPAY) {
                        return mybankWxMicroPayTransactionRepositoryl;
                    } else if(payEntry == PayEntry.ALIPAY) {
                        return mybankAliMicroPayTransactionRepository;
                    } else {
                        throw new IllegalArgumentException("不支持该支付方式");
                    }
                } else {
                    throw new IllegalArgumentException("不支持该支付方式");
                }
            } else if(type == PayTransaction.Type.REFUND) {
                return mybankRefundTransactionRepository;
            } else if(type == PayTransaction.Type.REFRESH) {
                return mybankRefreshTransactionRepository;
            } else {
                // Any other transaction type gets the same message as an unsupported entry.
                throw new IllegalArgumentException("不支持该支付入口");
            }
        } else {
            throw new IllegalArgumentException("不支持该支付入口");
        }
    }

    /**
     * Builds a WeChat or Alipay scan-pay transaction from the order id, channel id, entry, money,
     * search index and auth code, plus the shared config. Any other entry throws.
     */
    @Override
    public AbstractScanPayTransaction createScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
                                                       Money money, SearchIndex searchIndex, String authCode, Money discountableAmount, String authNo, String sellerId, String buyerId, String productCode, String authConfirmMode, Money totalAmount, String openId, String faceCode, PayType payType, String ftoken) {
        if(payEntry == PayEntry.WXPAY) {
            return new MybankWxScanPayTransaction(payOrderId, payChannelId, payEntry, money, searchIndex, authCode, mybankConfig);
        } else if(payEntry == PayEntry.ALIPAY) {
            return new MybankAliScanPayTransaction(payOrderId, payChannelId, payEntry, money, searchIndex, authCode, mybankConfig);
        } else {
            throw new IllegalArgumentException("不支持该支付入口");
        }
    }

    @Override
    public AbstractWxMicroPayTransaction createWxMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
                                                                     Money amount, SpbillCreateIp spbillCreateIp, WeiXinAccess weiXinAccess,
                                                                     WebSocketId webSocketId) {
        // The callback URL is read from the config on each call, so every WeChat micro-pay gets
        // the same URL. The IP, WeChat access and web socket id pass through unchanged.
        return new MybankWxMicroPayTransaction(payOrderId, payChannelId, payEntry, amount, new CallBackUrl(mybankConfig.getCallbackUrl()), spbillCreateIp, weiXinAccess, webSocketId, mybankConfig);
    }

    @Override
    public AbstractAliMicroPayTransaction createAliMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, AliUserId aliUserId, WebSocketId webSocketId) {
        // Builds the Alipay transaction whose execute sends the order to the bank. The config's
        // callback URL given here is the one execute copies into the request.
        return new MybankAliMicroPayTransaction(payOrderId, payChannelId, payEntry, amount, new CallBackUrl(mybankConfig.getCallbackUrl()), aliUserId, webSocketId, mybankConfig);
    }

    @Override
    public AbstractRefundPayTransaction createRefundPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, OperatorInfo operatorInfo) {
        // Operator info is passed on to the refund transaction along with the config.
        return new MybankRefundTransaction(payOrderId, payChannelId, payEntry, amount, mybankConfig, operatorInfo);
    }

    @Override
    public AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, PayType payType) {
        // Builds a refresh transaction from the order id, channel id and entry with the shared
        // config.
        return new MybankRefreshTransaction(payOrderId, payChannelId, payEntry, mybankConfig);
    }

}
