/*
 * Spring factory that builds the CjPay variants of each transaction kind.
 * getPayTransactionRepository picks one of four repositories by transaction type. Each create
 * method wraps its arguments, together with the shared polyPayConfig, into a concrete Cj
 * transaction object. The pre-order and unified transactions also get a callback URL built from
 * the callback.api.domain property plus "/api/cj-pay/callback". The pre-order transaction also
 * gets a redirect URL, which falls back to the merchant web domain when none is given. The factory
 * holds only injected collaborators and configuration, so calls can come in any order.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository.CjPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository.CjRefreshTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository.CjRefundTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository.CjReverseTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RedirectBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPreOrderTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractReverseTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractUnifiedTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionFactoryAdapter;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.config.PolyPayConfig;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * CjPay 交易工厂
 */
@Component("cjPayTransactionFactory")
public class CjPayTransactionFactory extends PayTransactionFactoryAdapter {
    /**
     * The four repositories map one-to-one to the PAY, REFUND, REFRESH and REVERSE types in
     * getPayTransactionRepository.
     */
    @Autowired
    private CjPayTransactionRepository cjPayTransactionRepository;
    @Autowired
    private CjRefundTransactionRepository cjRefundTransactionRepository;
    @Autowired
    private CjRefreshTransactionRepository cjRefreshTransactionRepository;
    @Autowired
    private CjReverseTransactionRepository cjReverseTransactionRepository;

    /**
     * Passed into every transaction this factory creates.
     */
    @Autowired
    private PolyPayConfig polyPayConfig;

    // 异步通知地址-支付API域名
    @Value("${callback.api.domain}")
    private String callbackHost;

    // 支付成功页面跳转-商户域名
    @Value("${merchant.web.domain}")
    private String merchantWebHost;

    /**
     * Every non-null PayEntry constant is in values(), so the entry check rejects only null.
     * payType is not consulted. Any type other than the four listed, including null, throws
     * IllegalArgumentException.
     */
    @Override
    public AbstractPayTransactionRepository getPayTransactionRepository(PayEntry payEntry, PayType payType, PayTransaction.Type type) {
        if (!Arrays.asList(PayEntry.values()).contains(payEntry)) {
            throw new IllegalArgumentException("不支持该支付入口");
        }
        if (PayTransaction.Type.PAY.equals(type)) {
            return cjPayTransactionRepository;
        } else if (PayTransaction.Type.REFUND.equals(type)) {
            return cjRefundTransactionRepository;
        } else if (PayTransaction.Type.REFRESH.equals(type)) {
            return cjRefreshTransactionRepository;
        } else if (PayTransaction.Type.REVERSE.equals(type)) {
            return cjReverseTransactionRepository;
        } else {
            throw new IllegalArgumentException("不支持该支付入口");
        }
    }

    /**
     * A blank redirect (null, empty or whitespace) is replaced by merchantWebHost plus
     * "/api/wx-public/pay-success?orderId=", leaving the orderId parameter empty in that string. A
     * non-blank redirect is used unchanged.
     */
    @Override
    public AbstractPreOrderTransaction createPreOrderTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, String redirectUrl) {
        if (StringUtils.isBlank(redirectUrl)) {
            redirectUrl = merchantWebHost + "/api/wx-public/pay-success?orderId=";
        }
        return new CjPreOrderTransaction(payOrderId, payChannelId, payEntry, money, polyPayConfig, new CallBackUrl(callbackHost + "/api/cj-pay/callback"), new RedirectBackUrl(redirectUrl));
    }

    /**
     * No redirect URL is built here. Only the callback URL, the payer, sub-app and sub-openid
     * values, and the client IP are passed on with the common order data.
     */
    @Override
    public AbstractUnifiedTransaction createUnifiedTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, String payerId,
                                                               String subAppid, String subOpenId, String spbillCreateIp) {
        return new CjUnifiedPayTransaction(payOrderId, payChannelId, payEntry, money, polyPayConfig, new CallBackUrl(callbackHost + "/api/cj-pay/callback"),
                payerId, subAppid, subOpenId, spbillCreateIp);
    }

    /**
     * Only the order id, channel id, entry, amount, searchIndex and authCode reach
     * CjScanPayTransaction, along with polyPayConfig. The discount, auth, seller and buyer values,
     * product code, totalAmount, openId, faceCode, payType and ftoken are all ignored.
     */
    @Override
    public AbstractScanPayTransaction createScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, SearchIndex searchIndex, String authCode, Money discountableAmount, String authNo, String sellerId, String buyerId, String productCode, String authConfirmMode, Money totalAmount, String openId, String faceCode, PayType payType, String ftoken) {
        return new CjScanPayTransaction(payOrderId, payChannelId, payEntry, money, searchIndex, authCode,
                polyPayConfig);
    }


    /**
     * payType is accepted but not passed on. The new-API flag is left to CjRefreshTransaction's
     * own default.
     */
    @Override
    public AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, PayType payType) {
        return new CjRefreshTransaction(payOrderId, payChannelId, payEntry, polyPayConfig);
    }

    /**
     * Same as the overload above, but forwards the caller's newApi flag to the transaction.
     */
    @Override
    public AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, PayType payType, Boolean newApi) {
        return new CjRefreshTransaction(payOrderId, payChannelId, payEntry, polyPayConfig, newApi);
    }

    /**
     * Passes the refund amount and operatorInfo, plus polyPayConfig, to CjRefundTransaction.
     */
    @Override
    public AbstractRefundPayTransaction createRefundPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, OperatorInfo operatorInfo) {
        return new CjRefundTransaction(payOrderId, payChannelId, payEntry, amount, operatorInfo, polyPayConfig);
    }

    /**
     * Needs only the order, channel and entry, since a reverse carries no amount here.
     */
    @Override
    public AbstractReverseTransaction createReverseTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry) {
        return new CjReverseTransaction(payOrderId, payChannelId, payEntry, polyPayConfig);
    }
}
