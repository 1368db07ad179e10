/*
 * Creates a payment-channel pre-order for an existing pay order and stores the payment URL the
 * channel returns. execute first fetches its collaborators from the Spring registry, then writes
 * or refreshes the order's transaction record in INITIAL status. It then reads the pay order,
 * fills and signs a PreRequest, and calls the channel. A failed result or empty data becomes a
 * BaseException. The repository and interface fields are set only inside execute, so
 * createOrderTransaction and their getters need execute to run first.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository.SignCjPayMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.CjPayInterface;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.PreRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.PreResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RedirectBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractPreOrderTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivitra.merchant.qrcodepay.sign.ddd.config.PolyPayConfig;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.SignatureUtils;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CjPreOrderTransaction extends AbstractPreOrderTransaction {

    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Assigned only in execute; null before the first call.
     */
    private CjPayInterface cjPayInterface;
    private PayOrderRepository payOrderRepository;
    private OrderTransactionRepository orderTransactionRepository;
    private SignCjPayMerchantRepository signCjPayMerchantRepository;
    /**
     * Supplies the app id and the signing key, and is the only collaborator given at construction.
     */
    private PolyPayConfig polyPayConfig;

    /**
     * Order, channel, entry, amount and both URLs go to the base class; only the config is kept
     * here.
     */
    public CjPreOrderTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, PolyPayConfig polyPayConfig,CallBackUrl callBackUrl, RedirectBackUrl redirectBackUrl) {
        super(payOrderId, payChannelId, payEntry, amount, callBackUrl, redirectBackUrl);
        this.polyPayConfig = polyPayConfig;
    }

    @Override
    public void execute() {
        payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");

        cjPayInterface = (CjPayInterface) SpringDomainRegistry.getBean("cjPayInterfaceImpl");
        orderTransactionRepository = (OrderTransactionRepository) SpringDomainRegistry.getBean("orderTransactionRepository");
        signCjPayMerchantRepository = (SignCjPayMerchantRepository) SpringDomainRegistry.getBean("signCjPayMerchantRepository");

        // Runs before the channel call, so a transaction record in INITIAL status exists even when
        // the call below fails and throws.
        createOrderTransaction(getAmount());

        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

        PreRequest preRequest = new PreRequest();
        preRequest.setBody(payOrder.getGood().getBody());
        preRequest.setPayEntry((byte) payOrder.getPayment().getPayEntry().value);
        preRequest.setOutOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());
        // The amount passes through double, so BigDecimal.valueOf takes the double's shortest
        // decimal form; for example, 12.5 stays 12.5.
        preRequest.setTransactionFee(BigDecimal.valueOf(payOrder.getPayment().getAmount().getValue().doubleValue()));
        preRequest.setDetail(payOrder.getGood().getDetail());
        // A redirect URL containing the pay-success?orderId= marker is treated as a prefix and
        // gets the pay order id appended. For example, that prefix plus id 42 ends in orderId=42.
        // Any other URL is sent as is, and with no redirect URL the field stays unset.
        if (super.getRedirectBackUrl() != null && StringUtils.contains(super.getRedirectBackUrl().getUrl(),"pay-success?orderId=")) {
            preRequest.setRedirectUrl(super.getRedirectBackUrl().getUrl() + payOrder.getId().getId());
        } else if (super.getRedirectBackUrl() != null) {
            preRequest.setRedirectUrl(super.getRedirectBackUrl().getUrl());
        }
        if (super.getCallBackUrl() != null) {
            preRequest.setCallbackUrl(super.getCallBackUrl().getUrl());
        }

        // The channel merchant number comes from the signed merchant record looked up by this
        // order's merchant id.
        CjPayMerchant cjPayMerchant = signCjPayMerchantRepository.findByMerchantId(payOrder.getMerchantId());
        preRequest.setAppid(polyPayConfig.getCustomerAppId());
        preRequest.setMerchantNo(cjPayMerchant.getChannelMerchantNo());
        // Each request gets a fresh 32-digit numeric nonce, set before signing.
        preRequest.setNonceStr(RandomStringUtils.randomNumeric(32));
        // Signed after every other field is set, using the configured customer key.
        preRequest.setSign(SignatureUtils.sign(preRequest, polyPayConfig.getCustomerKey()));

        Result<PreResponse> preResponseResult = cjPayInterface.preTransaction(preRequest);
        // The channel's error code is translated for this channel and the prepare-pay step into
        // the code and message that are thrown.
        if (!preResponseResult.isSuccess()) {
            BaseErrorMsgDTO errorMsg = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.MICRO_PREPARE_PAY, preResponseResult.getErrCode());
            throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
        }

        PreResponse data = preResponseResult.getData();
        // A successful result without data is still an error, looked up under the fixed code
        // PAY_NULL.
        if (data == null) {
            BaseErrorMsgDTO errorMsg = ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.MICRO_PREPARE_PAY, "PAY_NULL");
            throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
        }
        // The payment URL is the only result execute keeps from the channel response.
        setPaymentUrl(data.getPaymentUrl());
    }

    @Override
    public void sync(Object obj) {

    }

    /**
     * Reuses the transaction found for this pay order, or starts a new one. Either way it is reset
     * to INITIAL with the current channel, entry, type and amount. A non-null id chooses update
     * over save. It needs orderTransactionRepository, which only execute assigns.
     */
    private AgentOrderTransaction createOrderTransaction(Money money) {
        AgentOrderTransaction transaction = orderTransactionRepository.findByOrder(this.getPayOrderId());
        if(transaction == null){
            transaction = new AgentOrderTransaction();
        }
        transaction.setOrderId(getPayOrderId().getId());
        transaction.setPayChannelId(this.getPayChannelId().getId());
        transaction.setPayEntry((byte) this.getPayEntry().value);
        transaction.setType((byte) this.getType().getCode());
        transaction.setStatus((byte) PayTransaction.Status.INITIAL.getCode());

        //未处理汇率变化
        transaction.setAmount(BigDecimal.valueOf(money.getValue().doubleValue()));
        if(transaction.getId() != null){
            orderTransactionRepository.update(transaction);
        }else{
            orderTransactionRepository.save(transaction);
        }
        return transaction;
    }

    /**
     * Returns null until execute has looked the interface up; the same holds for the three
     * repository getters below.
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
