/*
 * Gives every creation method of PayTransactionFactory a default body that throws
 * IllegalStateException, so a concrete factory overrides only the transaction kinds its channel
 * supports and any other request fails at once instead of returning null.
 * getPayTransactionRepository gets no body here, which keeps the class abstract and makes each
 * subclass supply the repository lookup. No state is held, calls need no order, and each default
 * ignores its arguments. Three messages are used: unsupported payment method, refund not
 * supported, and refresh not supported.
 */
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

import java.math.BigDecimal;

public abstract class PayTransactionFactoryAdapter implements PayTransactionFactory {

    /**
     * WeChat micro-pay without a WebSocketId; a factory that supports this payment must override
     * both WeChat overloads, because overriding only one leaves the other still throwing.
     */
    @Override
    public AbstractWxMicroPayTransaction createWxMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                                                     PayEntry payEntry, Money money, SpbillCreateIp spbillCreateIp, WeiXinAccess weiXinAccess) {
        throw new IllegalStateException("不支持该支付方式");
    }

    /**
     * Same WeChat micro-pay request carrying a WebSocketId; it is a separate overload, so it does
     * not delegate to the five-argument form above.
     */
    @Override
    public AbstractWxMicroPayTransaction createWxMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                                                     PayEntry payEntry, Money money, SpbillCreateIp spbillCreateIp,
                                                                     WeiXinAccess weiXinAccess,WebSocketId webSocketId) {
        throw new IllegalStateException("不支持该支付方式");
    }

    /**
     * Alipay micro-pay follows the same two-overload pattern as WeChat: without and with a
     * WebSocketId, each failing independently until overridden.
     */
    @Override
    public AbstractAliMicroPayTransaction createAliMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                                                       PayEntry payEntry, Money money, AliUserId aliUserId) {
        throw new IllegalStateException("不支持该支付方式");
    }

    @Override
    public AbstractAliMicroPayTransaction createAliMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                                                       PayEntry payEntry, Money money, AliUserId aliUserId,WebSocketId webSocketId) {
        throw new IllegalStateException("不支持该支付方式");
    }

    /**
     * Scan pay takes seventeen arguments; an override must repeat this parameter list exactly,
     * since a differing list only adds a new overload and this default still answers calls made
     * through the interface.
     */
    @Override
    public AbstractScanPayTransaction createScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                                               PayEntry payEntry, Money money, SearchIndex searchIndex,
                                                               String authCode, Money discountableAmount, String authNo, String sellerId, String buyerId,
                                                               String productCode, String authConfirmMode, Money totalAmount, String openId, String faceCode,PayType payType,String ftoken) {
        throw new IllegalStateException("不支持该支付方式");
    }

    /**
     * Unified-order creation receives spbillCreateIp as a plain String here, unlike the micro-pay
     * methods, which take the SpbillCreateIp type.
     */
    @Override
    public AbstractUnifiedTransaction createUnifiedTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                                               PayEntry payEntry, Money money, String payerId,
                                                               String subAppid, String subOpenId,
                                                               String spbillCreateIp) {
        throw new IllegalStateException("不支持该支付方式");
    }

    @Override
    public AbstractPreOrderTransaction createPreOrderTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                                                 PayEntry payEntry, Money money, String redirectUrl) {
        throw new IllegalStateException("不支持该支付方式");
    }

    /**
     * Refund defaults use the refund message rather than the payment-method one, so the exception
     * text distinguishes a refused refund from a refused payment.
     */
    @Override
    public AbstractRefundPayTransaction createRefundPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                                                   PayEntry payEntry, Money amount) {
        throw new IllegalStateException("不支持退款操作");
    }

    /**
     * Variant that also takes the operator performing the refund; it must be overridden on its own
     * even when the four-argument refund is.
     */
    @Override
    public AbstractRefundPayTransaction createRefundPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                                                   PayEntry payEntry, Money amount, OperatorInfo operatorInfo) {
        throw new IllegalStateException("不支持退款操作");
    }

    @Override
    public AbstractPosPayTransaction createPosPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                                             PayEntry payEntry, Money money,Terminal terminal) {
        throw new IllegalStateException("不支持该支付方式");
    }

    /**
     * Refresh by PayType; this is one of three refresh overloads, and overriding any one of them
     * leaves the other two throwing.
     */
    @Override
    public AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                                               PayEntry payEntry, PayType payType) {
        throw new IllegalStateException("不支持刷新操作");
    }

    /**
     * Refresh with a newApi flag; the Boolean is boxed, so an override that unboxes it fails on a
     * null argument.
     */
    @Override
    public AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, PayType payType, Boolean newApi) {
        throw new IllegalStateException("不支持刷新操作");
    }

    public AbstractLakalaRefundTransaction createLakalaRefundTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money){
        throw new IllegalStateException("不支持刷新操作");
    }

    /**
     * Lakala refund with terminal and refund order number; this is the form declared by the
     * interface.
     */
    @Override
    public AbstractLakalaRefundTransaction createLakalaRefundTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, Terminal terminal, String refundOrderNumber) {
        throw new IllegalStateException("不支持退款操作");
    }

    /**
     * Builds a refund transaction from a callback rather than from ids, taking the whole PayOrder,
     * the OrderRefund and the callback form along with a status code and success flag.
     */
    @Override
    public AbstractLakalaRefundTransaction createLakalaRefundCallBackTransaction(PayOrder payOrder, Terminal terminal, OrderRefund orderRefund, LacaraRefundCallbackForm lacaraRefundCallbackForm, int orderTransactionStatus, boolean success) {
        throw new IllegalStateException("不支持退款操作");
    }

    /**
     * BestPay creation also carries a note string beside the usual order, channel, amount and
     * client IP arguments.
     */
    @Override
    public AbstractBestPayTransaction createBestPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, SpbillCreateIp spbillCreateIp, String note, WebSocketId webSocketId) {
        throw new IllegalStateException("不支持该支付方式");
    }

    /**
     * Third refresh overload, selected by OrderQueryType and a refund order number.
     */
    @Override
    public AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, OrderQueryType executeType, String refundOrderNumber) {
        throw new IllegalStateException("不支持刷新操作");
    }

    /**
     * Reverse takes only order, channel and entry, with no amount.
     */
    @Override
    public AbstractReverseTransaction createReverseTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry) {
        throw new IllegalStateException("不支持刷新操作");
    }

    /**
     * LBF payment default; supported channels must override it.
     */
    @Override
    public AbstractLBFPayTransaction createLBFPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, WebSocketId webSocketId) {
        throw new IllegalStateException("不支持该支付方式");
    }

    /**
     * Fund-authorization freeze takes an authCode, while the two methods below take a BigDecimal
     * orderAmount beside the Money amount instead.
     */
    @Override
    public AbstractAliPayFundAuthPayTransaction createAliPayFundAuthFreezeTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, WebSocketId webSocketId, String authCode) {
        throw new IllegalStateException("不支持该支付方式");
    }

    /**
     * Fund-authorization payment with unfreeze; orderAmount is a raw BigDecimal rather than Money.
     */
    @Override
    public AbstractAliPayFundAuthPayTransaction createAliPayFundAuthPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, WebSocketId webSocketId, BigDecimal orderAmount) {
        throw new IllegalStateException("不支持该支付方式");
    }

    /**
     * API form of the fund-authorization payment, adding an external authorization order number
     * and a confirm mode to the arguments above.
     */
    @Override
    public AbstractAliPayFundAuthPayTransaction createAliPayFundAuthPayApiTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, WebSocketId webSocketId, BigDecimal orderAmount, String outAuthOrderNumber, String authConfirmMode) {
        throw new IllegalStateException("不支持该支付方式");
    }
}
