/*
 * Builds Alipay-channel transaction objects and picks the repository that stores each kind of
 * transaction, filling in the channel-neutral factory adapter as a Spring bean.
 * getPayTransactionRepository routes a request by entry, transaction type and, for payments, pay
 * type to one of five injected repositories. The create methods build Ali* transactions from the
 * ids, amounts and codes passed in, and return null for Lakala, BestPay, LBF, dedicated fund-auth
 * and query-type refresh requests. Two configuration values feed the transactions: the callback
 * URL given to micro-pay transactions, and the gateway URL held in a static field shared by every
 * instance.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.repository.AliMicroPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.repository.AliRefreshTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.repository.AliRefundTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.repository.AliReverseTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.repository.AliScanPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderQueryType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Terminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractAliMicroPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractAliPayFundAuthPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractBestPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractLBFPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractLakalaRefundTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractReverseTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.LacaraRefundCallbackForm;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionFactoryAdapter;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The explicit bean name means injection or lookup by that name resolves to this class rather than
 * to another adapter subclass.
 */
@Component("aliPayTransactionFactory")
public class AliPayTransactionFactory extends PayTransactionFactoryAdapter {

    /**
     * The trailing colon gives an empty default, so startup does not fail when alipay.returnURL is
     * unset; the value is wrapped in a new CallBackUrl on each createAliMicroPayTransaction call.
     */
    @Value("${alipay.returnURL:}")
    private String callbackUrl;

    /** Alipay's open-platform gateway, read by the transactions this factory builds. */
    public static String gatewayUrl = "https://openapi.alipay.com/gateway.do";

    /**
     * Spring does not inject into static fields, so the value arrives through this instance
     * setter. The property has no default and must be set; once the bean is created, it replaces
     * the hard-coded URL for every reader of the static field.
     */
    @Value("${alipay.gateway.url}")
    public void setGatewayUrl(String value) {
        gatewayUrl = value;
    }

    /**
     * Each of the five repositories below matches one route in getPayTransactionRepository; with
     * field injection, they stay null if the class is built with new outside Spring.
     */
    @Autowired
    private AliMicroPayTransactionRepository microPayTransactionRepository;

    @Autowired
    private AliScanPayTransactionRepository scanPayTransactionRepository;

    @Autowired
    private AliRefundTransactionRepository refundTransactionRepository;

    @Autowired
    private AliRefreshTransactionRepository refreshTransactionRepository;

    @Autowired
    private AliReverseTransactionRepository reverseTransactionRepository;

    /**
     * Checks entry first, then transaction type, and reads payType only for PAY. Example: ALIPAY,
     * FACE_PAY, PAY gives scanPayTransactionRepository, while ALIPAY with any payType and REFUND
     * gives refundTransactionRepository.
     */
    @Override
    public AbstractPayTransactionRepository getPayTransactionRepository(
            PayEntry payEntry, PayType payType,
            PayTransaction.Type type
    ) {
        // Any entry other than ALIPAY is rejected before type is looked at, and a null payEntry
        // also fails this comparison and throws.
        if (payEntry != PayEntry.ALIPAY) {
            throw new IllegalArgumentException("不支持该支付入口");
        }

        // Micro-pay has its own repository, while scan, fund-auth and face payments share the scan
        // repository, matching the single AliScanPayTransaction class that
        // createScanPayTransaction builds for them.
        if (type == PayTransaction.Type.PAY) {
            // 支付
            if (payType == PayType.MICRO_PAY) {
                // 不是扫码支付
                return microPayTransactionRepository;
            } else if (payType == PayType.SCAN_PAY
                    || payType == PayType.ALI_PAY_FUND_AUTH
                    || payType == PayType.FACE_PAY) {
                return scanPayTransactionRepository;
            } else {
                // Reached for any other pay type, including null, when the transaction type is
                // PAY.
                throw new IllegalArgumentException("不支持该支付方式");
            }
        } else if (type == PayTransaction.Type.REFUND) {
            // 退款
            return refundTransactionRepository;
        } else if (type == PayTransaction.Type.REFRESH) {
            // Refresh and reverse transactions each have one repository whatever the pay type.
            return refreshTransactionRepository;
        } else if (type == PayTransaction.Type.REVERSE) {
            return reverseTransactionRepository;
        }

        // Reached when type is null or is a Type value not matched by the branches above.
        throw new IllegalArgumentException("不支持该支付入口");
    }

    @Override
    public AbstractScanPayTransaction createScanPayTransaction(
            PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
            Money money, SearchIndex searchIndex, String authCode,
            Money discountableAmount, String authNo, String sellerId, String buyerId, String productCode,
            String authConfirmMode, Money totalAmount, String openId, String faceCode, PayType payType, String ftoken) {
        // One constructor serves scan, fund-auth and face pay. It carries the auth code, the
        // fund-auth fields (authNo, sellerId, buyerId, productCode, authConfirmMode), payType and
        // ftoken.
        return new AliScanPayTransaction(payOrderId, payChannelId, payEntry, money, searchIndex, authCode, discountableAmount, authNo, sellerId, buyerId, productCode, authConfirmMode, payType, ftoken);
    }

    @Override
    public AbstractAliMicroPayTransaction createAliMicroPayTransaction(
            PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
            Money amount, AliUserId aliUserId, WebSocketId webSocketId
    ) {
        // The callback is taken from configuration, not from the caller, so every micro-pay
        // transaction built by this bean gets the same URL.
        return new AliMicroPayTransaction(
                payOrderId, payChannelId, payEntry, amount,
                new CallBackUrl(callbackUrl), aliUserId, webSocketId
        );
    }

    @Override
    public AbstractRefundPayTransaction createRefundPayTransaction(
            PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount,
            OperatorInfo operatorInfo) {
        // The operator performing the refund is stored on the transaction along with the amount.
        return new AliRefundTransaction(payOrderId, payChannelId, payEntry, amount, operatorInfo);
    }

    @Override
    public AbstractRefreshTransaction createRefreshTransaction(
            PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
            PayType payType) {
        return new AliRefreshTransaction(payOrderId, payChannelId, payEntry);
    }

    @Override
    public AbstractRefreshTransaction createRefreshTransaction(
            PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
        PayType payType, Boolean newApi) {
        // newApi is passed through to the transaction; the overload above uses the constructor
        // without it.
        return new AliRefreshTransaction(payOrderId, payChannelId, payEntry, newApi);
    }

    @Override
    public AbstractLakalaRefundTransaction createLakalaRefundTransaction(PayOrderId payOrderId,
            PayChannelId payChannelId, PayEntry payEntry, Money money, Terminal terminal,
            String refundOrderNumber) {
        // This and the other null-returning builders give no Alipay object, so a caller that uses
        // the result without checking it gets a NullPointerException instead of an
        // IllegalArgumentException.
        return null;
    }

    @Override
    public AbstractLakalaRefundTransaction createLakalaRefundCallBackTransaction(PayOrder payOrder,
            Terminal terminal, OrderRefund orderRefund,
            LacaraRefundCallbackForm lacaraRefundCallbackForm, int orderTransactionStatus, boolean success) {
        return null;
    }

    @Override
    public AbstractBestPayTransaction createBestPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, SpbillCreateIp spbillCreateIp, String note, WebSocketId webSocketId) {
        return null;
    }

    @Override
    public AbstractRefreshTransaction createRefreshTransaction(
            PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
            OrderQueryType executeType, String refundOrderNumber) {
        // Unlike the two refresh overloads above, this one returns null; the compiler picks the
        // overload from the argument types, so passing an OrderQueryType and refund number lands
        // here.
        return null;
    }


    @Override
    public AbstractReverseTransaction createReverseTransaction(PayOrderId payOrderId,
            PayChannelId payChannelId, PayEntry payEntry) {
        // Reversal needs only the order, channel and entry, with no amount.
        return new AliReverseTransaction(payOrderId, payChannelId, payEntry);
    }

    @Override
    public AbstractLBFPayTransaction createLBFPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
            PayEntry payEntry, Money money, WebSocketId webSocketId) {
        return null;
    }

    @Override
    public AbstractAliPayFundAuthPayTransaction createAliPayFundAuthFreezeTransaction(
            PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
            Money money, WebSocketId webSocketId, String authCode) {
        // ALI_PAY_FUND_AUTH orders are built by createScanPayTransaction and routed to the scan
        // repository; these dedicated fund-auth builders return null.
        return null;
    }

    @Override
    public AbstractAliPayFundAuthPayTransaction createAliPayFundAuthPayTransaction(
            PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
            Money money, WebSocketId webSocketId, BigDecimal orderAmount) {
        return null;
    }
}
