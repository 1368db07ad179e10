/*
 * Spring component that maps WeChat Pay requests to the repository and transaction object for each
 * transaction kind. getPayTransactionRepository rejects any entry other than WXPAY, then picks a
 * repository by transaction type, and for PAY also by pay type. The create methods build the
 * matching WeChat transaction directly. Only the micro-pay creator branches, choosing a class by
 * channel id and adding the configured callback URL. The factory keeps no per-call state; its
 * fields are injected once and shared by every call.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository.WxMicroPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository.WxRefreshTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository.WxRefundTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository.WxReverseTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository.WxScanPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractReverseTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractWxMicroPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionFactoryAdapter;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class WxPayTransactionFactory extends PayTransactionFactoryAdapter {

    /**
     * Spring injects the wxPay.returnUrl property. The trailing colon makes it fall back to an
     * empty string rather than fail at startup when the property is absent. A new CallBackUrl is
     * wrapped around it for each micro-pay transaction.
     */
    @Value("${wxPay.returnUrl:}")
    private String callbackUrl;

    /**
     * Each injected repository persists one transaction kind. getPayTransactionRepository returns
     * these injected beans rather than new instances.
     */
    @Autowired
    private WxMicroPayTransactionRepository microPayTransactionRepository;
    @Autowired
    private WxScanPayTransactionRepository scanPayTransactionRepository;
    @Autowired
    private WxRefundTransactionRepository refundTransactionRepository;
    @Autowired
    private WxRefreshTransactionRepository refreshTransactionRepository;
    @Autowired
    private WxReverseTransactionRepository reverseTransactionRepository;


    /**
     * 获取聚合根仓库
     *
     * @param payEntry
     * @param payType
     * @param type
     */
    @Override
    public AbstractPayTransactionRepository getPayTransactionRepository(PayEntry payEntry, PayType payType, PayTransaction.Type type) {
        // The entry is checked before the type, so a non-WeChat entry, including null, throws even
        // when the type is valid.
        if (payEntry != PayEntry.WXPAY) {
            throw new IllegalArgumentException("不支持该支付入口");
        }
        if (type == PayTransaction.Type.PAY) {
            // Three pay types share the scan-pay repository. For example, type PAY with FACE_PAY
            // returns scanPayTransactionRepository, PAY with MICRO_PAY returns the micro-pay
            // repository, and PAY with any other payType throws.
            if (payType == PayType.SCAN_PAY || payType == PayType.ALI_PAY_FUND_AUTH || payType == PayType.FACE_PAY) {
                return scanPayTransactionRepository;
            } else if (payType == PayType.MICRO_PAY) {
                return microPayTransactionRepository;
            } else {
                throw new IllegalArgumentException("不支持该支付方式");
            }
        } else if (type == PayTransaction.Type.REFUND) {
            // Refund, refresh and reverse resolve on type alone and ignore payType.
            return refundTransactionRepository;
        } else if (type == PayTransaction.Type.REFRESH) {
            return refreshTransactionRepository;
        } else if (type == PayTransaction.Type.REVERSE) {
            return reverseTransactionRepository;
        } else {
            // Reached for a null type or any other Type constant; the message repeats the entry
            // wording used above.
            throw new IllegalArgumentException("不支持该支付入口");
        }
    }

    /**
     * 被扫
     *
     * @param payOrderId
     * @param payChannelId
     * @param payEntry
     * @param money
     * @param index
     * @param authCode
     */
    @Override
    public AbstractScanPayTransaction createScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, SearchIndex index, String authCode,Money discountableAmount, String authNo, String sellerId, String buyerId, String productCode, String authConfirmMode, Money totalAmount, String openId, String faceCode, PayType payType, String ftoken) {
        // No validation happens here. The transaction gets the order identity, amount, search
        // index, auth code, total amount, openId and face code, in that constructor order.
        return new WxScanPayTransaction(payOrderId, payChannelId, payEntry, money, index, authCode,totalAmount, openId, faceCode);
    }

    /**
     * 微信付款码支付
     *
     * @param payOrderId
     * @param payChannelId
     * @param entry        支付入口
     * @param money        交易金额
     */
    @Override
    public AbstractWxMicroPayTransaction createWxMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry entry, Money money, SpbillCreateIp spbillCreateIp, WeiXinAccess weiXinAccess, WebSocketId webSocketId) {
        // The channel id picks the concrete class. Id 1 builds WxMicroPayTransaction and id 3
        // builds WxSubManageMicroPayTransaction, both with identical arguments. Any other id
        // throws IllegalStateException, unlike the IllegalArgumentException thrown by the
        // repository lookup.
        if (payChannelId.getId() == 1L) {
            return new WxMicroPayTransaction(payOrderId, payChannelId, entry, money, new CallBackUrl(callbackUrl), spbillCreateIp, weiXinAccess, webSocketId);
        }else if(payChannelId.getId() == 3L){
            return new WxSubManageMicroPayTransaction(payOrderId, payChannelId, entry, money, new CallBackUrl(callbackUrl), spbillCreateIp, weiXinAccess, webSocketId);
        }else{
            throw new IllegalStateException("不支持该支付方式");
        }

    }


    /**
     * 微信退款
     *
     * @param payOrderId
     * @param payChannelId
     * @param entry
     * @param amount
     */
    @Override
    public AbstractRefundPayTransaction createRefundPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry entry, Money amount, OperatorInfo operatorInfo) {
        return new WxRefundTransaction(payOrderId, payChannelId, entry, amount, operatorInfo);
    }

    /**
     * 微信交易刷新
     *
     * @param payOrderId
     * @param payChannelId
     * @param entry
     * @param payType
     */
    @Override
    public AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry entry, PayType payType) {
        // Builds the refresh transaction without the newApi flag; the overload below forwards one.
        return new WxRefreshTransaction(payOrderId, payChannelId, entry);
    }

    /**
     * 微信交易刷新
     *
     * @param payOrderId
     * @param payChannelId
     * @param entry
     * @param payType
     */
    @Override
    public AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry entry, PayType payType,Boolean newApi) {
        // Passes newApi straight to the WxRefreshTransaction constructor, so a null Boolean
        // reaches it unchanged.
        return new WxRefreshTransaction(payOrderId, payChannelId, entry,newApi);
    }

    /**
     * 微信交易撤销
     *
     * @param payOrderId
     * @param payChannelId
     * @param entry
     */
    @Override
    public AbstractReverseTransaction createReverseTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry entry) {
        // Needs only the order, channel and entry; the reverse transaction loads its repositories
        // and credentials itself inside execute.
        return new WxReverseTransaction(payOrderId, payChannelId, entry);
    }
}
