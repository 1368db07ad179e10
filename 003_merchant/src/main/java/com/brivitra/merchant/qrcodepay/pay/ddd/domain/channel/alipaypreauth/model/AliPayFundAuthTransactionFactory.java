/*
 * Spring component that chooses the Alipay fund-authorization repository for a transaction type
 * and builds this channel's transaction objects. getPayTransactionRepository accepts only the
 * ALIPAY entry and maps PAY, REFUND, REFRESH and FREEZE to their own repositories. Each create
 * method constructs a new transaction from the caller's identifiers plus the injected config. This
 * lets transactions made with new reach the config without injection of their own.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.config.AliPayFundAuthConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.AliPayFundAuthFreezeTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.AliPayFundAuthPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.AliPayFundAuthRefreshTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.AliPayFundAuthRefundTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractAliPayFundAuthPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionFactoryAdapter;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered under this explicit bean name so callers can resolve the factory by name.
 */
@Component("aliPayFundAuthTransactionFactory")
public class AliPayFundAuthTransactionFactory extends PayTransactionFactoryAdapter {

    /**
     * One injected repository per transaction type; getPayTransactionRepository returns them by
     * type.
     */
    @Autowired
    private AliPayFundAuthPayTransactionRepository aliPayFundAuthPayTransactionRepository;

    @Autowired
    private AliPayFundAuthRefreshTransactionRepository aliPayFundAuthRefreshTransactionRepository;

    @Autowired
    private AliPayFundAuthRefundTransactionRepository aliPayFundAuthRefundTransactionRepository;

    @Autowired
    private AliPayFundAuthFreezeTransactionRepository aliPayFundAuthFreezeTransactionRepository;

    /**
     * A single config instance, handed to every transaction this factory creates.
     */
    @Autowired
    private AliPayFundAuthConfig aliPayFundAuthConfig;

    @Override
    public AbstractPayTransactionRepository getPayTransactionRepository(PayEntry payEntry, PayType payType, PayTransaction.Type transaction) {

        // Any entry other than ALIPAY is rejected before the type is checked. The payType argument
        // is not consulted.
        if (payEntry != PayEntry.ALIPAY) {
            throw new IllegalArgumentException("不支持该支付入口");
        }

        // Types outside PAY, REFUND, REFRESH and FREEZE reach the final throw, which uses the same
        // message as the entry check.
        if (transaction == PayTransaction.Type.PAY) {
            return aliPayFundAuthPayTransactionRepository;
        } else if (transaction == PayTransaction.Type.REFUND) {
            return aliPayFundAuthRefundTransactionRepository;
        } else if (transaction == PayTransaction.Type.REFRESH) {
            return aliPayFundAuthRefreshTransactionRepository;
        }else if (transaction == PayTransaction.Type.FREEZE){
            return aliPayFundAuthFreezeTransactionRepository;
        }

        throw new IllegalArgumentException("不支持该支付入口");
    }

    @Override
    public AbstractAliPayFundAuthPayTransaction createAliPayFundAuthFreezeTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, WebSocketId webSocketId, String authCode){
        // The authorization code is passed through unchanged to the freeze transaction together
        // with the config.
        return new AliPayFundAuthFreezeTransaction(payOrderId, payChannelId, payEntry, money, webSocketId, authCode, this.aliPayFundAuthConfig);
    }

    @Override
    public AbstractAliPayFundAuthPayTransaction createAliPayFundAuthPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, WebSocketId webSocketId, BigDecimal orderAmount) {
        // The order amount is passed separately from the Money argument, so the pay transaction
        // receives both values.
        return new AliPayFundAuthPayTransaction(payOrderId, payChannelId, payEntry, money, webSocketId, this.aliPayFundAuthConfig, orderAmount);
    }

    @Override
    public AbstractAliPayFundAuthPayTransaction createAliPayFundAuthPayApiTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, WebSocketId webSocketId, BigDecimal orderAmount, String outAuthOrderNumber, String authConfirmMode){
        // The API variant additionally carries the external authorization order number and the
        // confirm mode supplied by the caller.
        return new AliPayFundAuthPayApiTransaction(payOrderId, payChannelId, payEntry, money, webSocketId, this.aliPayFundAuthConfig, orderAmount, outAuthOrderNumber, authConfirmMode);
    }

    @Override
    public AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, PayType payType) {
        // The pay type is accepted for the interface but not passed on; the refresh transaction
        // gets only identifiers and the config.
        return new AliPayFundAuthRefreshTransaction(payOrderId, payChannelId, payEntry, this.aliPayFundAuthConfig);
    }

    @Override
    public AbstractRefundPayTransaction createRefundPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, OperatorInfo operatorInfo) {
        // Builds the refund transaction whose execute() performs the Alipay fund-auth refund,
        // passing the operator through.
        return new AliPayFundAuthRefundTransaction(payOrderId, payChannelId, payEntry, amount, this.aliPayFundAuthConfig, operatorInfo);
    }
}
