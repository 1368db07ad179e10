/*
 * Chooses the repository and builds the transaction objects for one payment channel, as a Spring
 * bean that overrides the PayTransactionFactoryAdapter hooks. Spring injects one repository for
 * each supported transaction kind, plus the channel config. getPayTransactionRepository maps an
 * entry, a pay type and a transaction type onto one of those repositories. The create methods
 * build the matching transaction objects and pass each one the same injected config. The lookup
 * and the create methods share only these injected fields, so they can be called in any order.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.config.LakalaPolyConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.LakalaPolyAliMicroPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.LakalaPolyAliScanPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.LakalaPolyRefreshTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.LakalaPolyRefundTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.LakalaPolyUnionScanPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.LakalaPolyWxMicroPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.LakalaPolyWxScanPayTransactionRepository;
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

@Component
public class LakalaPolyPayTransactionFactory extends PayTransactionFactoryAdapter {


    /**
     * Returned for a PAY lookup with SCAN_PAY and PayEntry.WXPAY.
     */
    @Autowired
    private LakalaPolyWxScanPayTransactionRepository lakalaPolyWXScanPayTransactionRepository;

    @Autowired
    private LakalaPolyAliScanPayTransactionRepository lakalaPolyAliScanPayTransactionRepository;

    @Autowired
    private LakalaPolyWxMicroPayTransactionRepository lakalaPolyWxMicroPayTransactionRepository;

    @Autowired
    private LakalaPolyAliMicroPayTransactionRepository lakalaPolyAliMicroPayTransactionRepository;

    @Autowired
    private LakalaPolyRefundTransactionRepository lakalaPolyRefundTransactionRepository;

    @Autowired
    private LakalaPolyRefreshTransactionRepository lakalaPolyRefreshTransactionRepository;

    /**
     * Returned for a PAY lookup with SCAN_PAY and PayEntry.UNIONPAY; no micro-pay counterpart
     * exists for that entry.
     */
    @Autowired
    private LakalaPolyUnionScanPayTransactionRepository lakalaPolyUnionScanPayTransactionRepository;

    /**
     * Channel settings passed to every transaction built below; the two micro-pay builders also
     * read the callback URL from it.
     */
    @Autowired
    private LakalaPolyConfig lakalaPolyConfig;

    @Override
    public AbstractPayTransactionRepository getPayTransactionRepository(PayEntry payEntry, PayType payType, PayTransaction.Type type) {
        // The entry is checked before the transaction type, so even a REFRESH lookup with any
        // entry other than WXPAY, ALIPAY or UNIONPAY throws here.
        if (payEntry != PayEntry.WXPAY && payEntry != PayEntry.ALIPAY && payEntry != PayEntry.UNIONPAY) throw new IllegalArgumentException("不支持该支付入口");
        // For PAY, the pay type picks the family: SCAN_PAY accepts all three entries, while
        // MICRO_PAY accepts only WXPAY and ALIPAY.
        if (type == PayTransaction.Type.PAY) {
            if (payType == PayType.SCAN_PAY) {
                if (payEntry == PayEntry.WXPAY) return lakalaPolyWXScanPayTransactionRepository;
                else if (payEntry == PayEntry.ALIPAY) return lakalaPolyAliScanPayTransactionRepository;
                else if (payEntry == PayEntry.UNIONPAY) return lakalaPolyUnionScanPayTransactionRepository;
                else throw new IllegalArgumentException("不支持该支付方式");
            } else if (payType == PayType.MICRO_PAY) {
                // UNIONPAY with MICRO_PAY passes the entry guard above but reaches the final else
                // of this block and throws.
                if (payEntry == PayEntry.WXPAY) return lakalaPolyWxMicroPayTransactionRepository;
                else if (payEntry == PayEntry.ALIPAY) return lakalaPolyAliMicroPayTransactionRepository;
                else throw new IllegalArgumentException("不支持该支付方式");
            } else {
                // Any other pay type, null included, throws, because neither equality test above
                // matches.
                throw new IllegalArgumentException("不支持该支付方式");
            }
        } else if (type == PayTransaction.Type.REFUND) {
            // Refund lookups always throw for this channel; refund objects come only from
            // createRefundPayTransaction.
            throw new IllegalArgumentException("该渠道暂不支持退款");
        } else if (type == PayTransaction.Type.REFRESH) {
            // One shared repository serves refreshes for all three entries, whatever the pay type.
            return lakalaPolyRefreshTransactionRepository;
        } else {
            // Reached for a null type or any type other than PAY, REFUND or REFRESH.
            throw new IllegalArgumentException("不支持该支付入口");
        }
    }

    @Override
    public AbstractScanPayTransaction createScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, SearchIndex searchIndex, String authCode, Money discountableAmount, String authNo, String sellerId, String buyerId, String productCode, String authConfirmMode, Money totalAmount, String openId, String faceCode, PayType payType, String ftoken) {
        // The class is chosen by entry alone. Of the many parameters, only the order, channel,
        // entry, money, search index and authCode are forwarded; payType, openId, faceCode and the
        // rest are not used. An entry outside the three throws.
        if (payEntry == PayEntry.WXPAY) return new LakalaPolyWxScanPayTransaction(payOrderId, payChannelId, payEntry, money, searchIndex, authCode, lakalaPolyConfig);
        else if (payEntry == PayEntry.ALIPAY) return new LakalaPolyAliScanPayTransaction(payOrderId, payChannelId, payEntry, money, searchIndex, authCode, lakalaPolyConfig);
        else if (payEntry == PayEntry.UNIONPAY) return new LakalaPolyUnionScanPayTransaction(payOrderId, payChannelId, payEntry, money, searchIndex, authCode, lakalaPolyConfig);
        else throw new IllegalArgumentException("不支持该支付入口");
    }

    @Override
    public AbstractWxMicroPayTransaction createWxMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, SpbillCreateIp spbillCreateIp, WeiXinAccess weiXinAccess, WebSocketId webSocketId) {
        // A new CallBackUrl is built from the config on every call, and the entry is passed on
        // without any check.
        return new LakalaPolyWxMicroPayTransaction(payOrderId, payChannelId, payEntry, money, new CallBackUrl(lakalaPolyConfig.getCallbackUrl()), spbillCreateIp, weiXinAccess, webSocketId,lakalaPolyConfig);
    }

    @Override
    public AbstractAliMicroPayTransaction createAliMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, AliUserId aliUserId, WebSocketId webSocketId) {
        // Built the same way as the WeChat micro-pay transaction, with the Alipay user id in place
        // of the IP and access data.
        return new LakalaPolyAliMicroPayTransaction(payOrderId, payChannelId, payEntry, money, new CallBackUrl(lakalaPolyConfig.getCallbackUrl()), aliUserId, webSocketId,lakalaPolyConfig);
    }


    @Override
    public AbstractRefundPayTransaction createRefundPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, OperatorInfo operatorInfo) {
        // No entry check is made here; the operator is passed to the base class together with the
        // refund amount.
        return new LakalaPolyRefundTransaction(payOrderId, payChannelId, payEntry, amount,lakalaPolyConfig,operatorInfo);
    }

    @Override
    public AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, PayType payType) {
            // payType is accepted but not forwarded, so one refresh class serves every pay type.
            return new LakalaPolyRefreshTransaction(payOrderId, payChannelId, payEntry,lakalaPolyConfig);
    }
}
