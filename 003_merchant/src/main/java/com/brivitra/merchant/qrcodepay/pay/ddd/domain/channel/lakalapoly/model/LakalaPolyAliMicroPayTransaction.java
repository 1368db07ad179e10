/*
 * Places an Alipay payment-code charge through the Lakala aggregate gateway for one stored pay
 * order. execute looks up repositories from the Spring registry and checks the merchant's signing
 * record and enabled state. It then builds a C2B request from the order and sends it through a
 * client created with the configured customer key. A successful response puts the prepay id in
 * tradeNo and is recorded in the channel order record, an optional order-to-websocket link and an
 * order-exception entry marked as awaiting password entry. A validation or response error marks
 * the order failed, saves it and rethrows.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.config.LakalaPolyConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.OrderLbfPolyPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.SignLklPolyMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWebSocket;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.AliPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWebSocketRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractAliMicroPayTransaction;
import com.brivitra.polypay.lakalapolypay.request.CommonPayOrderRequest;
import com.brivitra.polypay.lakalapolypay.response.CommonPayOrderResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p> 支付宝付款码支付 </p>
 */
public class LakalaPolyAliMicroPayTransaction extends AbstractAliMicroPayTransaction {

    private final static Logger log = LoggerFactory.getLogger("pay");

    private PayOrderRepository payOrderRepository;

    private SignLklPolyMerchantRepository signLklPolyMerchantRepository;

    private AliPayServiceProviderRepository aliPayServiceProviderRepository;

    private OrderLbfPolyPayRepository orderLbfPolyPayRepository;

    private OrderWebSocketRepository orderWebSocketRepository;

    private LakalaPolyConfig lakalaPolyConfig;

    private OrderExceptionRepository orderExceptionRepository;

    /**
     * Set to 0 by each execute call that gets past the merchant checks; getIsvId only reads it.
     */
    private long isvId;

    /**
     * The config supplies the customer key and app id used to build the gateway client and
     * request; every other argument goes to the base transaction.
     */
    public LakalaPolyAliMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId,
                                            PayEntry payEntry, Money amount, CallBackUrl callbackUrl, AliUserId aliUserId, WebSocketId webSocketId, LakalaPolyConfig lakalaPolyConfig) {
        super(payOrderId, payChannelId, payEntry, amount, callbackUrl, aliUserId, webSocketId);
        this.lakalaPolyConfig = lakalaPolyConfig;
    }

    @Override
    public void execute() {
        // Resolved before the try blocks so it is already set when the exception record is written
        // at the end of execute.
        orderExceptionRepository = (OrderExceptionRepository) SpringDomainRegistry
                .getBean("orderExceptionRepository");
        PayOrder payOrder = null;
        SignLklPolyMerchant signLklPolyMerchant = null;
        MerchantRepository merchantRepository = null;
        Merchant merchant = null;
        // The order is loaded outside the try so that both catch blocks can mark it failed.
        payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        payOrder = payOrderRepository.fromId(getPayOrderId());
        try {
            signLklPolyMerchantRepository = (SignLklPolyMerchantRepository) SpringDomainRegistry
                    .getBean("signLklPolyMerchantRepository");
            // The signing record is keyed by the order's merchant id; without one the merchant
            // cannot be charged through this channel, so execute stops with code 080000.
            signLklPolyMerchant = signLklPolyMerchantRepository.fromMerchant(payOrder.getMerchantId());
            if (signLklPolyMerchant == null) {
                throw new BaseException("080000", "签约信息有误");
            }
            orderLbfPolyPayRepository = (OrderLbfPolyPayRepository) SpringDomainRegistry
                    .getBean("orderLbfPolyPayRepository");
            orderWebSocketRepository = (OrderWebSocketRepository) SpringDomainRegistry
                    .getBean("orderWebSocketRepository");
            merchantRepository = (MerchantRepository) SpringDomainRegistry
                    .getBean("merchantRepository");
            // A disabled merchant is rejected here, before any request reaches the gateway.
            merchant = merchantRepository.fromId(payOrder.getMerchantId());
            if (merchant.isDisable()) {
                throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
            }
        } catch (BaseException e) {
            log.error("出错", e);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }
        this.isvId = 0L;
        String randomString = null;
        // A new client is built on every call from the configured customer key.
        PolyClient polyClient = new PolyModelClient(lakalaPolyConfig.getCustomerKey());
        CommonPayOrderRequest commonPayOrderRequest = new CommonPayOrderRequest();
        commonPayOrderRequest.setAppId(lakalaPolyConfig.getCustomerAppId());
        // A fresh 24-length random nonce is generated for each request.
        commonPayOrderRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        commonPayOrderRequest.setMerchantNum(signLklPolyMerchant.getMerchantNum());
        commonPayOrderRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
        // The stored amount is sent as its plain string form, so a value of 100 becomes "100", in
        // whatever unit Money holds.
        commonPayOrderRequest.setTxnAmt(String.valueOf(payOrder.getPayment().getAmount().getValue()));
        // The channel, sub-channel, pay type and trade type are fixed constants for this Alipay
        // flow, and the open id is the Alipay user id.
        commonPayOrderRequest.setPayChannel("LAKALA_TOG");
        commonPayOrderRequest.setSubPayChannel("ALIPAY");
        commonPayOrderRequest.setPayType("C2B");
        commonPayOrderRequest.setOrderDesc(payOrder.getGood().getBody());
        // The callback address comes from the transaction's own CallBackUrl, not from
        // LakalaPolyConfig.getCallbackUrl.
        commonPayOrderRequest.setCallbackUrl(this.callbackUrl.getUrl());
        commonPayOrderRequest.setOpenId(aliUserId.getId());
        commonPayOrderRequest.setTradeType("JSAPI");
        log.info("拉卡拉聚合支付宝发起公众号支付" + JSON.toJSONString(commonPayOrderRequest) + "...");
        CommonPayOrderResponse commonPayOrderResponse = (CommonPayOrderResponse) polyClient.execute(commonPayOrderRequest);
        log.info("拉卡拉聚合支付宝公众号支付返回" + JSON.toJSONString(commonPayOrderResponse) + "...");
        try {
            // There are three failure cases: no response, isSuccess other than "T", or an empty
            // prepay id. The first two use code 080000 and the last uses 000001, and each takes
            // the gateway's error message where one exists.
            if (commonPayOrderResponse == null) {
                log.info("aliFundAuthTradePayResponse is null ...");
                throw new BaseException("080000", "系统异常，请稍后再试");
            }
            if (!"T".equals(commonPayOrderResponse.getIsSuccess())) {
                log.info("拉卡拉聚合支付宝公众号支付错误:" + commonPayOrderResponse.getErrorMsg());
                throw new BaseException("080000", commonPayOrderResponse.getErrorMsg());
            }
            // The prepay id becomes the trade number held by the base transaction.
            this.tradeNo = commonPayOrderResponse.getPrePayId();
            if (this.tradeNo == null || "".equals(this.tradeNo)) {
                throw new BaseException("000001", commonPayOrderResponse.getErrorMsg());
            }
        } catch (BaseException e) {
            log.error("出错", e);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }
        // Works as an upsert keyed by pay order id: a repeated attempt for the same order
        // overwrites the earlier gateway order numbers, channel description and marketing info
        // instead of adding a second record.
        OrderLbfPolyPay orderLbfPolyPay = orderLbfPolyPayRepository.fromOrderId(this.getPayOrderId());
        if (orderLbfPolyPay == null) {
            orderLbfPolyPay = new OrderLbfPolyPay(this.getPayOrderId(), commonPayOrderResponse.getOrderNum(),
                    commonPayOrderResponse.getMerOrderNo(),commonPayOrderResponse.getPayChlDesc(),
                    commonPayOrderResponse.getMrkInfo());

            orderLbfPolyPayRepository.save(orderLbfPolyPay);
        } else {
            orderLbfPolyPay.editOrderLbfPolyPay(commonPayOrderResponse.getOrderNum(),
                    commonPayOrderResponse.getMerOrderNo(),commonPayOrderResponse.getPayChlDesc(),
                    commonPayOrderResponse.getMrkInfo());
            orderLbfPolyPayRepository.update(orderLbfPolyPay);
        }
        // The order-to-websocket link is saved only when a websocket id was supplied.
        if (this.webSocketId != null) {
            OrderWebSocket orderWebSocket = new OrderWebSocket((PayOrderId) payOrder.getId(),
                    webSocketId.getId());
            orderWebSocketRepository.save(orderWebSocket);
        }
        // Also works as an upsert: a new record gets the message "待输密码" (awaiting password), and
        // an existing one is set back to EXCEPTION status with that message.
        OrderException orderException = orderExceptionRepository
                .fromOrderId((PayOrderId) payOrder.getId());


        if (orderException == null) {
            orderException = new OrderException((PayOrderId) payOrder.getId(),
                    "待输密码");
            orderExceptionRepository.save(orderException);
        } else {
            orderException
                    .editOrderException(OrderException.Status.EXCEPTION,
                            "待输密码");
            orderExceptionRepository.update(orderException);
        }
    }

    /**
     * No state is synchronised by this transaction, and the argument is ignored.
     */
    @Override
    public void sync(Object obj) {

    }

    /**
     * Repository getters return whatever execute last resolved, so they are null before execute
     * has reached the lookup.
     */
    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public SignLklPolyMerchantRepository getSignLklPolyMerchantRepository() {
        return signLklPolyMerchantRepository;
    }

    public AliPayServiceProviderRepository getAliPayServiceProviderRepository() {
        return aliPayServiceProviderRepository;
    }

    public OrderLbfPolyPayRepository getOrderLbfPolyPayRepository() {
        return orderLbfPolyPayRepository;
    }

    public OrderWebSocketRepository getOrderWebSocketRepository() {
        return orderWebSocketRepository;
    }

    /**
     * Set once in the constructor, unlike the repository fields.
     */
    public LakalaPolyConfig getLakalaPolyConfig() {
        return lakalaPolyConfig;
    }

    public OrderExceptionRepository getOrderExceptionRepository() {
        return orderExceptionRepository;
    }

    public long getIsvId() {
        return isvId;
    }
}
