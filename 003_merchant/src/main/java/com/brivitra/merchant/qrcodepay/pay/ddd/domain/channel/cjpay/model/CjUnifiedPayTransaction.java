/*
 * Creates a unified-pay order with the payment channel for one pay order and tracks it in a
 * per-order transaction row. execute looks up its collaborators by bean name and upserts the
 * transaction row in INITIAL status. It then fills and signs a request from the order, the payer
 * and the merchant, and calls the channel interface. A failed result or missing data marks both
 * the transaction and the pay order failed, saves them, and throws a mapped BaseException.
 * Otherwise the returned pay info is stored on the superclass. sync does nothing.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository.SignCjPayMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.CjPayInterface;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.UnifiedOrderRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.UnifiedOrderResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractUnifiedTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.config.PolyPayConfig;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.SignatureUtils;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CjUnifiedPayTransaction extends AbstractUnifiedTransaction {

    /**
     * Logs under the shared logger name "pay" rather than under this class.
     */
    private   static  final Logger log  = LoggerFactory.getLogger("pay");

    private CjPayInterface cjPayInterface;
    private PayOrderRepository payOrderRepository;
    private OrderTransactionRepository orderTransactionRepository;
    private SignCjPayMerchantRepository signCjPayMerchantRepository;
    /**
     * This is the only collaborator supplied by the constructor. It provides the app id and the
     * signing key used in execute.
     */
    private PolyPayConfig polyPayConfig;


    /**
     * The common transaction fields go to the superclass. Only the config is kept here; the
     * repositories stay null until execute runs.
     */
    public CjUnifiedPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money money, PolyPayConfig polyPayConfig, CallBackUrl callBackUrl, String payerId, String subAppid, String subOpenId, String spbillCreateIp) {
        super(payOrderId, payChannelId, payEntry, money, callBackUrl, payerId, subAppid, subOpenId, spbillCreateIp);
        this.polyPayConfig = polyPayConfig;

    }

    @Override
    public void execute() {
        // Beans are fetched by name on every call. createOrderTransaction on the next lines reads
        // orderTransactionRepository, so these lookups must come first or it would dereference
        // null.
        payOrderRepository = SpringDomainRegistry.getBean("payOrderRepository");
        cjPayInterface = SpringDomainRegistry.getBean("cjPayInterfaceImpl");
        orderTransactionRepository = SpringDomainRegistry.getBean("orderTransactionRepository");
        signCjPayMerchantRepository = SpringDomainRegistry.getBean("signCjPayMerchantRepository");
        // The row is written before the remote call, so every failure path below has a persisted
        // row it can mark FAILED.
        AgentOrderTransaction agentOrderTransaction = createOrderTransaction(getAmount());
        //公用转换
        PayOrder  payOrder = payOrderRepository.fromId(getPayOrderId());
        UnifiedOrderRequest request = new UnifiedOrderRequest();
        request.setBody(payOrder.getGood().getBody());
        request.setPayerId(getPayerId());
        request.setPayEntry((byte) payOrder.getPayment().getPayEntry().value);
        request.setOutOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());
        // The amount is converted through a double, so scale is lost: a value of 12.30 is sent as
        // 12.3.
        request.setTransactionFee(BigDecimal.valueOf(payOrder.getPayment().getAmount().getValue().doubleValue()));
        request.setDetail(payOrder.getGood().getDetail());
        request.setCallbackUrl(getCallBackUrl().getUrl());
        request.setSubAppid(getSubAppid());
        request.setSubOpenId(getSubOpenId());
        request.setSpbillCreateIp(getSpbillCreateIp());
        request.setPayType((byte) 2);

        //商户相关信息

        CjPayMerchant cjPayMerchant = signCjPayMerchantRepository.findByMerchantId(payOrder.getMerchantId());
        request.setAppid(polyPayConfig.getCustomerAppId());
        request.setMerchantNo(cjPayMerchant.getChannelMerchantNo());
        // The 32-digit random numeric nonce is set before signing so that the signature covers it.
        request.setNonceStr(RandomStringUtils.randomNumeric(32));
        // The signature must be computed after every other field is set. A field assigned after
        // this line would not be covered by the sign value.
        request.setSign(SignatureUtils.sign(request,polyPayConfig.getCustomerKey()));

        Result<UnifiedOrderResponse> unifiedResponseResult = cjPayInterface.unifiedOrder(request);
        // On a failed call, the transaction is set to FAILED and saved, and the order is marked
        // failedPaid and saved. The channel error code is then translated through ErrorUtil for
        // this channel and the unified-pay step, and the result is thrown.
        if (!unifiedResponseResult.isSuccess()) {
            log.error("支付失败：{}",unifiedResponseResult.getErrMsg());
            agentOrderTransaction.setStatus((byte) PayTransaction.Status.FAILED.getCode());
            orderTransactionRepository.update(agentOrderTransaction);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.UNIFIED_PAY, unifiedResponseResult.getErrCode());
            throw new BaseException(error.getCode(), error.getMessage());
        }

        UnifiedOrderResponse response = unifiedResponseResult.getData();
        // A successful result without data gets the same failure handling. The error code passed
        // on is whatever the result carries, which may not be set.
        if (response == null) {
            log.error("支付失败：{}",unifiedResponseResult.getErrMsg());
            agentOrderTransaction.setStatus((byte) PayTransaction.Status.FAILED.getCode());
            orderTransactionRepository.update(agentOrderTransaction);
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            BaseErrorMsgDTO error = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.UNIFIED_PAY, unifiedResponseResult.getErrCode());
            throw new BaseException(error.getCode(), error.getMessage());
        }
        // The pay info is handed to the superclass, where callers of this transaction read it
        // after execute returns.
        super.setPayInfo(response.getPayInfo());

    }

    @Override
    public void sync(Object o) {

    }

    /**
     * Reuses the order's existing transaction row if one is found, otherwise starts a new one. All
     * fields are overwritten and the status is reset to INITIAL, so repeating execute for the same
     * order updates one row instead of adding rows. A present id selects update, a null id selects
     * save.
     */
    private AgentOrderTransaction createOrderTransaction(Money money) {
        AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(getPayOrderId());
        if (agentOrderTransaction == null) {
            agentOrderTransaction = new AgentOrderTransaction();
        }

        agentOrderTransaction.setOrderId(getPayOrderId().getId());
        agentOrderTransaction.setPayChannelId(getPayChannelId().getId());
        agentOrderTransaction.setPayEntry((byte) getPayEntry().value);
        agentOrderTransaction.setType((byte) getType().getCode());
        agentOrderTransaction.setStatus((byte) PayTransaction.Status.INITIAL.getCode());
        agentOrderTransaction.setAmount(BigDecimal.valueOf(money.getValue().doubleValue()));

        if (agentOrderTransaction.getId() != null) {
            orderTransactionRepository.update(agentOrderTransaction);
        } else {
            orderTransactionRepository.save(agentOrderTransaction);
        }

        return agentOrderTransaction;
    }

    /**
     * These getters return null until execute has assigned the collaborators.
     */
    public CjPayInterface getCjPayInterface() {
        return cjPayInterface;
    }

    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public OrderTransactionRepository getOrderTransactionRepository() {
        return orderTransactionRepository;
    }

    public SignCjPayMerchantRepository getSignCjPayMerchantRepository() {
        return signCjPayMerchantRepository;
    }

    public PolyPayConfig getPolyPayConfig() {
        return polyPayConfig;
    }
}
