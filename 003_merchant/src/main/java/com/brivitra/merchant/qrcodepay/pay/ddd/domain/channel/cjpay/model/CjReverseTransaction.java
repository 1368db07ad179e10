/*
 * Reverses a pay order through the aggregate channel. execute looks up its repositories and
 * channel client by bean name, loads the order and the merchant's channel signing, and builds and
 * signs a ReverseRequest. It then calls the channel. A thrown exception, a null result or a
 * non-success result each becomes a channel-specific error DTO through ErrorUtil, which is pushed
 * to the error log under the pay order id and then thrown as a BaseException. Only a clean success
 * sets tradeState, and sync does nothing.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.repository.SignCjPayMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.CjPayInterface;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.request.ReverseRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response.ReverseResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.cjpayerror.CjReverseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractReverseTransaction;
import com.brivitra.merchant.qrcodepay.sign.ddd.config.PolyPayConfig;
import com.brivitra.microservice.common.Result;
import com.brivitra.microservice.common.SignatureUtils;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CjReverseTransaction extends AbstractReverseTransaction {

    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Null until execute assigns it. The same holds for payOrderRepository and
     * signCjPayMerchantRepository. Only polyPayConfig is set at construction.
     */
    private CjPayInterface cjPayInterface;

    private PayOrderRepository payOrderRepository;

    private PolyPayConfig polyPayConfig;

    private SignCjPayMerchantRepository signCjPayMerchantRepository;


    /**
     * Stores only the config. Beans are resolved later in execute, so the object can be built
     * without a Spring context being available.
     */
    public CjReverseTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, PolyPayConfig polyPayConfig) {
        super(payOrderId, payChannelId, payEntry);
        this.polyPayConfig = polyPayConfig;

    }

    @Override
    public void execute() {
        // Beans are fetched by name on every execute call and overwrite the fields. A renamed bean
        // or a wrong type fails here with a cast or lookup error before any channel call.
        payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        cjPayInterface = (CjPayInterface) SpringDomainRegistry.getBean("cjPayInterfaceImpl");
        signCjPayMerchantRepository = (SignCjPayMerchantRepository) SpringDomainRegistry.getBean("signCjPayMerchantRepository");

        PayOrder payOrder = payOrderRepository.fromId(this.getPayOrderId());

        CjPayMerchant cjPayMerchant =signCjPayMerchantRepository.findByMerchantId(payOrder.getMerchantId());
        // An unsigned merchant stops the reversal with code 08000 before any request is built or
        // sent.
        if (cjPayMerchant ==null){
            throw new BaseException("08000","商户未签约聚合");
        }

        ReverseRequest reverseRequest = new ReverseRequest();
        reverseRequest.setOutOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());
        reverseRequest.setAppid(polyPayConfig.getCustomerAppId());
        // A fresh 32-character all-digit nonce is drawn for each call.
        reverseRequest.setNonceStr(RandomStringUtils.randomNumeric(32));
        reverseRequest.setMerchantNo(cjPayMerchant.getChannelMerchantNo());
        // The four fields are populated first, and then the request is signed with the customer
        // key from the config.
        reverseRequest.setSign(SignatureUtils.sign(reverseRequest, polyPayConfig.getCustomerKey()));

        Result<ReverseResponse> reverseResponseResult;
        // Any exception from the channel call is mapped with the key REVERSE_OVERTIME. The caught
        // exception itself is not passed on; the thrown BaseException carries only the mapped code
        // and message.
        try {
            reverseResponseResult = this.cjPayInterface.reverse(reverseRequest);
        }catch (Exception e){
            CjReverseErrorMsgDTO errorMsg = (CjReverseErrorMsgDTO)ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REVERSE, "REVERSE_OVERTIME");
            ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.POLY_2, ExeType.REVERSE);
           throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
        }

        if(reverseResponseResult == null){
            CjReverseErrorMsgDTO errorMsg = (CjReverseErrorMsgDTO)ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REVERSE, "REVERSE_NULL");
            ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.POLY_2, ExeType.REVERSE);
            throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
        }

        // For a non-success result the channel's own errCode is the lookup key. The cast assumes
        // ErrorUtil returns a CjReverseErrorMsgDTO for POLY_2 and REVERSE.
        if (!reverseResponseResult.isSuccess()){
            CjReverseErrorMsgDTO errorMsg = (CjReverseErrorMsgDTO)ErrorUtil.getActualErrorMsg(PayChannel.POLY_2, ExeType.REVERSE,reverseResponseResult.getErrCode());
            ErrorUtil.pushErrorsLog(this.getPayOrderId().getId(), errorMsg, PayChannel.POLY_2, ExeType.REVERSE);
            throw new BaseException(errorMsg.getCode(), errorMsg.getMessage());
        }
        // Reached only when none of the three failure branches threw.
        tradeState = "SUCCESS";
    }

    /**
     * Deliberately empty, so incoming data leaves this transaction's state unchanged.
     */
    @Override
    public void sync(Object data) {
    }

    /**
     * This getter and the two repository getters below return null until execute has run.
     */
    public CjPayInterface getCjPayInterface() {
        return cjPayInterface;
    }

    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public PolyPayConfig getPolyPayConfig() {
        return polyPayConfig;
    }

    public SignCjPayMerchantRepository getSignCjPayMerchantRepository() {
        return signCjPayMerchantRepository;
    }
}
