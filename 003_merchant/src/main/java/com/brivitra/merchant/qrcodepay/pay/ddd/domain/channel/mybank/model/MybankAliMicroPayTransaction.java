/*
 * Sends an Alipay payment for an existing pay order through the bank channel's common pay-order
 * API and records the result in several repositories. execute loads the order, its merchant, its
 * signing record and its fee record. A disabled merchant or a missing signing record marks the
 * order failed and rethrows. It then builds the request from the config, the signing data, the
 * order and the constructor values, and calls the client. A null or failed response also marks the
 * order failed and rethrows. On success it stores the prepay id as tradeNo, upserts the agent
 * transaction and channel pay records, links an optional web socket id, and flags the order as
 * awaiting a password.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.config.MybankConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.OrderMybankPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.SignMyBankFeeRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.repository.SignMyBankMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWebSocket;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWebSocketRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractAliMicroPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivitra.polypay.mybank.request.MybankCommonPayOrderRequest;
import com.brivitra.polypay.mybank.response.MybankCommonPayOrderResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Alipay micro-pay transaction for the bank channel. The only state it adds to its parent at
 * construction is the config; the repository fields stay null until execute fills them on each
 * call.
 */
public class MybankAliMicroPayTransaction extends AbstractAliMicroPayTransaction {
    
    private static final Logger log = LoggerFactory.getLogger(MybankAliMicroPayTransaction.class);

    /**
     * 支付订单资源库
     */
    private PayOrderRepository payOrderRepository;
    /**
     * 网商银行签约用户资源库
     */
    private SignMyBankMerchantRepository signMyBankMerchantRepository;
    /**
     * 网商银行支付信息资源库
     */
    private OrderMybankPayRepository orderMybankPayRepository;
    /**
     * 网商银行商户费率信息资源库
     */
    private SignMyBankFeeRepository signMyBankFeeRepository;
    /**
     * 订单请求信息资源库
     */
    private OrderTransactionRepository orderTransactionRepository;
    /**
     * webSocket资源库
     */
    private OrderWebSocketRepository orderWebSocketRepository;
    /**
     * 订单异常信息资源库
     */
    private OrderExceptionRepository orderExceptionRepository;
    
    /**
     * Channel settings: the customer key builds the client and the customer app id goes into every
     * request.
     */
    private MybankConfig mybankConfig;

    /**
     * Hands every order and payer value to the parent and keeps only the config here; no
     * repository is touched until execute runs.
     */
    public MybankAliMicroPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, CallBackUrl callbackUrl,
                                        AliUserId aliUserId, WebSocketId webSocketId, MybankConfig mybankConfig) {
        super(payOrderId, payChannelId, payEntry, amount, callbackUrl, aliUserId, webSocketId);
        this.mybankConfig = mybankConfig;
    }

    @Override
    public void execute() {
        // The factory creates this object with new, so repositories are fetched by bean name here
        // instead of being injected.
        this.orderExceptionRepository = (OrderExceptionRepository) SpringDomainRegistry.getBean("orderExceptionRepository");

        this.payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        // Every later lookup keys on this order's merchant id, so the order must be found first.
        PayOrder payOrder = this.payOrderRepository.fromId(super.getPayOrderId());

        this.signMyBankMerchantRepository = SpringDomainRegistry.getBean("signMyBankMerchantRepository");
        SignMyBankMerchant signMyBankMerchant = this.signMyBankMerchantRepository.fromMerchant(payOrder.getMerchantId());

        this.orderMybankPayRepository = SpringDomainRegistry.getBean("orderMybankPayRepository");

        this.signMyBankFeeRepository = SpringDomainRegistry.getBean("signMyBankFeeRepository");
        // May be null; the fee record only decides the settle type further down.
        SignMyBankFee signMyBankFee = this.signMyBankFeeRepository.fromMerchant(payOrder.getMerchantId());

        this.orderTransactionRepository = SpringDomainRegistry.getBean("orderTransactionRepository");

        this.orderWebSocketRepository = SpringDomainRegistry.getBean("orderWebSocketRepository");

        MerchantRepository merchantRepository = SpringDomainRegistry.getBean("merchantRepository");
        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());

        // The disabled check runs before the signing check, so a disabled merchant gets its own
        // message even when signing data is also missing. Either failure saves the order as failed
        // before rethrowing, so the caller sees the exception and the order does not stay pending.
        try {
            if(merchant.isDisable()) {
                throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
            } else if(signMyBankMerchant == null) {
                throw new BaseException("080000", "签约信息有误");
            }
        } catch (BaseException e) {
            log.error("出错", e);
            payOrder.failedPaid();
            this.payOrderRepository.update(payOrder);
            throw e;
        }
        // Fee type 01 maps to T+0 and 02 maps to T+1. A missing fee record or any other code
        // leaves settleType null in the request.
        String feeType = null;
        if(signMyBankFee != null && "01".equals(signMyBankFee.getFeeType())) {
            feeType = "T+0";
        } else  if(signMyBankFee != null && "02".equals(signMyBankFee.getFeeType())) {
            feeType = "T+1";
        }

        // If the local host cannot be resolved, the error is only logged and IP stays null. The
        // request's device IP and both pay-record writes then carry null.
        String IP = null;
        try {
            IP = ""+InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            log.error("出错", e);
            e.printStackTrace();
        }
        // A new client is built on each call from the customer key.
        PolyClient polyClient = new PolyModelClient(mybankConfig.getCustomerKey());

        MybankCommonPayOrderRequest mybankCommonPayOrderRequest = new MybankCommonPayOrderRequest();
        mybankCommonPayOrderRequest.setAppId(mybankConfig.getCustomerAppId());
        // 24 random digits serve as the request nonce.
        mybankCommonPayOrderRequest.setNonceStr(RandomDigital.randomNumberAll(24));
        //商户号
        mybankCommonPayOrderRequest.setMerchantNum(signMyBankMerchant.getMerchantNum());
        //外部订单号
        mybankCommonPayOrderRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
        //订单金额
        mybankCommonPayOrderRequest.setTxnAmt(String.valueOf(payOrder.getPayment().getAmount().getValue()));
        // Channel, sub-channel and pay type are fixed for this transaction kind, whatever the
        // order's own entry.
        mybankCommonPayOrderRequest.setPayChannel("MY_BANK");
        mybankCommonPayOrderRequest.setSubPayChannel("ALIPAY");
        mybankCommonPayOrderRequest.setPayType("C2B");
        //订单描述
        mybankCommonPayOrderRequest.setOrderDesc(payOrder.getGood().getBody());
        //回调地址
        mybankCommonPayOrderRequest.setCallbackUrl(this.callbackUrl.getUrl());
        //阿里支付用户ID
        mybankCommonPayOrderRequest.setOpenId(super.aliUserId.getId());
        mybankCommonPayOrderRequest.setCurrency(super.getAmount().getCurrency());
        mybankCommonPayOrderRequest.setDeviceIp(IP);
        mybankCommonPayOrderRequest.setSettleType(feeType);

        // Creates the channel pay record with only the IP before calling out, so a record exists
        // for this order even if the call fails. A record left by an earlier attempt is reused as
        // it is.
        OrderMybankPay orderMybankPay = this.orderMybankPayRepository.fromPayOrder((PayOrderId) payOrder.getId());
        if(orderMybankPay == null) {
            orderMybankPay = new OrderMybankPay(IP, (PayOrderId) payOrder.getId());
            this.orderMybankPayRepository.save(orderMybankPay);
        }
        log.info("网商银行支付宝发起公众号支付"+ JSON.toJSONString(mybankCommonPayOrderRequest)+"...");
        //通用支付接口
        MybankCommonPayOrderResponse mybankCommonPayOrderResponse = polyClient.execute(mybankCommonPayOrderRequest);
        log.info("网商银行支付宝公众号支付返回"+JSON.toJSONString(mybankCommonPayOrderResponse)+"...");
        // Three failures share one handler. A null response gets a generic message. An isSuccess
        // other than T gets the bank's error message. A success without a prepay id gets code
        // 000001. Each marks the order failed and rethrows, so nothing below runs.
        try {
            if (mybankCommonPayOrderResponse == null) {
                log.info("aliFundAuthTradePayResponse is null ...");
                throw new BaseException("080000", "系统异常，请稍后再试");
            } else if(!"T".equals(mybankCommonPayOrderResponse.getIsSuccess())) {
                log.info("网商银行支付宝公众号支付错误:"+mybankCommonPayOrderResponse.getErrorMsg());
                throw new BaseException("080000", mybankCommonPayOrderResponse.getErrorMsg());
            }
            // The prepay id becomes this transaction's tradeNo; an empty string counts as missing.
            this.tradeNo = mybankCommonPayOrderResponse.getPrePayId();
            if(this.tradeNo == null || "".equals(this.tradeNo)) {
                throw new BaseException("000001", mybankCommonPayOrderResponse.getErrorMsg());
            }
        } catch (BaseException e) {
            log.error("出错", e);
            payOrder.failedPaid();
            this.payOrderRepository.update(payOrder);
            throw e;
        }
        // Upserts the agent transaction. A fresh object is filled and takes only the id from an
        // existing row, so update writes every field set below, while createTime is set only on
        // insert.
        AgentOrderTransaction agentOrderTransaction = this.orderTransactionRepository.findByOrder(super.getPayOrderId());
        AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
        if(agentOrderTransaction != null) {
            orderTransaction.setId(agentOrderTransaction.getId());
        } else {
            orderTransaction.setCreateTime(new java.util.Date());
        }
        orderTransaction.setOrderId(super.getPayOrderId().getId());
        orderTransaction.setPayChannelId(super.getPayChannelId().getId());
        orderTransaction.setPayEntry(((byte) super.getPayEntry().value));
        orderTransaction.setType((byte) super.getType().getCode());
        // Status is FINISHED as soon as the channel returns a prepay id.
        orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
        // The amount passes through doubleValue before BigDecimal.valueOf, so a value of 12.30 is
        // stored as 12.3.
        orderTransaction.setAmount(BigDecimal.valueOf(super.getAmount().getValue().doubleValue()));
        orderTransaction.setEndTime(new java.util.Date());
        orderTransaction.setUpdateTime(new java.util.Date());
        if(agentOrderTransaction != null) {
            this.orderTransactionRepository.update(orderTransaction);
        } else {
            this.orderTransactionRepository.save(orderTransaction);
        }
        // Re-reads the pay record after the call. If none is found, a full record is built from
        // the response; otherwise the existing one is edited. A null coupon fee is stored as 0 in
        // both branches.
        orderMybankPay = this.orderMybankPayRepository.fromPayOrder((PayOrderId) payOrder.getId());
        if(orderMybankPay == null) {
            orderMybankPay = new OrderMybankPay((PayOrderId) payOrder.getId(), mybankCommonPayOrderResponse.getOrderNum(), mybankCommonPayOrderResponse.getMerOrderNo()
                    , mybankCommonPayOrderResponse.getPayChlDesc(), mybankCommonPayOrderResponse.getMrkInfo(), mybankCommonPayOrderResponse.getBankType(), new BigDecimal(mybankCommonPayOrderResponse.getCouponFee() == null ? "0" : mybankCommonPayOrderResponse.getCouponFee())
                    , mybankCommonPayOrderResponse.getCredit(), IP);
            this.orderMybankPayRepository.save(orderMybankPay);
        } else {
            orderMybankPay.editOrderMybankPay(mybankCommonPayOrderResponse.getOrderNum(), mybankCommonPayOrderResponse.getMerOrderNo()
                    , mybankCommonPayOrderResponse.getPayChlDesc(), mybankCommonPayOrderResponse.getMrkInfo(), mybankCommonPayOrderResponse.getBankType(), new BigDecimal(mybankCommonPayOrderResponse.getCouponFee() == null ? "0" : mybankCommonPayOrderResponse.getCouponFee())
                    , mybankCommonPayOrderResponse.getCredit(), IP);
            this.orderMybankPayRepository.update(orderMybankPay);
        }
        // A web socket link is saved only when the caller supplied an id, and it is saved without
        // looking for an existing link.
        if(super.webSocketId != null) {
            OrderWebSocket orderWebSocket = new OrderWebSocket((PayOrderId) payOrder.getId(), super.webSocketId.getId());
            this.orderWebSocketRepository.save(orderWebSocket);
        }
        // Leaves an order-exception entry with the text 待输密码. It is created if none exists,
        // otherwise reset to EXCEPTION status with that text.
        OrderException orderException = this.orderExceptionRepository.fromOrderId((PayOrderId) payOrder.getId());
        if(orderException == null) {
            orderException = new OrderException((PayOrderId) payOrder.getId(), "待输密码");
            this.orderExceptionRepository.save(orderException);
        } else {
            orderException.editOrderException(OrderException.Status.EXCEPTION, "待输密码");
            this.orderExceptionRepository.update(orderException);
        }
    }

    @Override
    public void sync(Object responseObject) {

    }
}
