package com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.business.basic.ddd.domain.model.OperatorInfo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliUserId;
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
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import java.math.BigDecimal;

/**
 * Builds one transaction object per kind of operation (micro pay, scan pay, unified order,
 * pre-order, refund, refresh, reverse, fund auth and others) from the order id, channel id and
 * entry. Several operations come as overloads that differ only by a trailing argument such as
 * WebSocketId, OperatorInfo or newApi. Each overload is a separate method, so an implementation
 * has to provide every one it means to support. getPayTransactionRepository picks the repository
 * by entry, pay type and transaction type. It is the one method PayTransactionFactoryAdapter
 * leaves without a default, so every concrete factory must write it.
 */
public interface PayTransactionFactory {

    /**
     * 获取仓储服务
     * @param payEntry
     * @param payType
     * @param type
     * @return
     */
    AbstractPayTransactionRepository getPayTransactionRepository(PayEntry payEntry, PayType payType, PayTransaction.Type type);

    /**
     * Same parameters as the overload below except for WebSocketId. The two are dispatched
     * independently: supporting one does not make the other work, and a subclass of the adapter
     * still throws on the one it leaves alone.
     */
    AbstractWxMicroPayTransaction createWxMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, SpbillCreateIp spbillCreateIp, WeiXinAccess weiXinAccess);

    /**
     * 创建微信刷卡支付交易
     * @param payOrderId
     * @param payChannelId
     * @param money
     * @param spbillCreateIp
     * @param weiXinAccess
     * @param webSocketId
     * @return
     */
    AbstractWxMicroPayTransaction createWxMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, SpbillCreateIp spbillCreateIp, WeiXinAccess weiXinAccess, WebSocketId webSocketId);

    /**
     * 创建支付宝刷卡支付交易
     * @param payOrderId
     * @param payChannelId
     * @param money
     * @param aliUserId
     * @return
     */
    AbstractAliMicroPayTransaction createAliMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, AliUserId aliUserId);

    /**
     * 创建支付宝刷卡支付交易
     * @param payOrderId
     * @param payChannelId
     * @param money
     * @param aliUserId
     * @param webSocketId
     * @return
     */
    AbstractAliMicroPayTransaction createAliMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, AliUserId aliUserId, WebSocketId webSocketId);

    /**
     * 创建聚合扫码支付交易
     * @param payOrderId
     * @param payChannelId
     * @param payEntry
     * @param searchIndex
     * @param discountableAmount
     * @param sellerId
     * @param buyerId
     * @return
     */
    AbstractScanPayTransaction createScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money,
                                                        SearchIndex searchIndex, String authCode, Money discountableAmount, String authNo,
                                                        String sellerId, String buyerId, String productCode, String authConfirmMode,
                                                        Money totalAmount, String openId, String faceCode, PayType payType, String ftoken);

    /**
     * 创建预下单交易
     * @param payOrderId
     * @param payChannelId
     * @param payEntry
     * @param money
     * @param redirectUrl
     * @return
     */
    AbstractPreOrderTransaction createPreOrderTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, String redirectUrl);

    /**
     * 创建统一下单交易
     * @param payOrderId
     * @param payChannelId
     * @param payEntry
     * @param money
     * @param payerId
     * @param subAppid
     * @param subOpenId
     * @param spbillCreateIp
     * @return
     */
    AbstractUnifiedTransaction createUnifiedTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, String payerId, String subAppid, String subOpenId, String spbillCreateIp);

    /**
     * 创建退款交易
     * @param payOrderId
     * @param payChannelId
     * @param payEntry
     * @param amount
     * @return
     */
    AbstractRefundPayTransaction createRefundPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount);

    /**
     * 创建退款交易
     * @param payOrderId
     * @param payChannelId
     * @param payEntry
     * @param amount
     * @param operatorInfo
     * @return
     */
    AbstractRefundPayTransaction createRefundPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount,OperatorInfo operatorInfo);

    /**
     * 创建POS支付交易
     * @param payOrderId
     * @param payChannelId
     * @param payEntry
     * @param amount
     * @param terminal
     * @return
     */
    AbstractPosPayTransaction createPosPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, Terminal terminal);

    /**
     * 刷新服务支付交易
     * @param payOrderId
     * @param payChannelId
     * @param payEntry
     * @return
     */
    AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, PayType payType);

    /**
     * 刷新服务支付交易
     * @param payOrderId
     * @param payChannelId
     * @param payEntry
     * @param newApi
     * @return
     */
    AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, PayType payType, Boolean newApi);

    /**
     * 拉卡拉退款交易
     * @param payOrderId
     * @param payChannelId
     * @param payEntry
     * @param money
     * @param terminal
     * @return
     */
    AbstractLakalaRefundTransaction createLakalaRefundTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, Terminal terminal, String refundOrderNumber);

    /**
     * 创建拉卡拉退款回调交易
     *
     * @param payOrder
     * @param terminal
     * @param orderRefund
     * @param lacaraRefundCallbackForm
     * @param orderTransactionStatus
     * @param success
     * @return
     */
    AbstractLakalaRefundTransaction createLakalaRefundCallBackTransaction(PayOrder payOrder, Terminal terminal, OrderRefund orderRefund, LacaraRefundCallbackForm lacaraRefundCallbackForm, int orderTransactionStatus, boolean success);

    /**
     * 创建BestPay支付交易
     *
     */
    AbstractBestPayTransaction createBestPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, SpbillCreateIp spbillCreateIp, String note, WebSocketId webSocketId);

    /**
     * 刷新服务支付交易
     */
    AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, OrderQueryType executeType, String refundOrderNumber);

    /**
     * Unlike the pay and refund methods it takes no Money, terminal or operator. Anything beyond
     * these three ids has to be obtained by the implementation itself.
     */
    AbstractReverseTransaction createReverseTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry);

    /**
     * 创建LBF支付交易记录
     * @param payOrderId
     * @param payChannelId
     * @param payEntry
     * @param money
     * @param webSocketId
     * @return
     */
    AbstractLBFPayTransaction createLBFPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry,
                                                      Money money, WebSocketId webSocketId);


    /**
     * 预授权冻结交易
     */
    AbstractAliPayFundAuthPayTransaction createAliPayFundAuthFreezeTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                                                               PayEntry payEntry, Money money, WebSocketId webSocketId, String authCode);


    /**
     * 预授权资金含有解冻交易
     */
    AbstractAliPayFundAuthPayTransaction createAliPayFundAuthPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                                                            PayEntry payEntry, Money money, WebSocketId webSocketId, BigDecimal orderAmount);

    /**
     * 预授权资金含有解冻交易   api
     */
    AbstractAliPayFundAuthPayTransaction createAliPayFundAuthPayApiTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                                                               PayEntry payEntry, Money money, WebSocketId webSocketId,
                                                                               BigDecimal orderAmount, String outAuthOrderNumber, String authConfirmMode);

}
