/*
 * Cancels an Alipay trade for a stored pay order, and marks the transaction successful only when
 * Alipay confirms the cancel. execute loads the order and its merchant through repositories
 * fetched by name from SpringDomainRegistry. It then picks the app auth token: the merchant's own,
 * or the parent merchant's when a seller record links one. Next it builds a signed client from the
 * service provider configured for the order's merchant and sends a cancel request through
 * tradeReverse, keyed by the order number. Every failure path before success throws BaseException,
 * and the Alipay-specific failures also record an entry via ErrorUtil first.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.alibaba.fastjson.JSON;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayTradeCancelModel;
import com.alipay.api.internal.util.json.JSONWriter;
import com.alipay.api.request.AlipayTradeCancelRequest;
import com.alipay.api.response.AlipayTradeCancelResponse;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantAliPay;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.repository.AliPayMerchantSellerRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror.AliReverseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliPayServiceProvider;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.AliPayServiceProviderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractReverseTransaction;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 支付宝撤销
 */
public class AliReverseTransaction extends AbstractReverseTransaction {


    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Repositories are looked up from SpringDomainRegistry inside execute rather than injected, so
     * this field and the ones below stay null until execute runs, and their getters return null
     * before then.
     */
    PayOrderRepository payOrderRepository;

    MerchantRepository merchantRepository;

    AliPayServiceProviderRepository aliPayServiceProviderRepository;

    /**
     * Looked up only after the merchant's own token check passes, so it stays null if execute
     * throws earlier.
     */
    AliPayMerchantSellerRepository aliPayMerchantSellerRepository;

    /**
     * Only hands the identifiers to the superclass; nothing is loaded until execute.
     */
    public AliReverseTransaction(PayOrderId payOrderId,PayChannelId payChannelId,PayEntry payEntry){
        super(payOrderId,payChannelId,payEntry);
    }


    @Override
    public void execute() {
    //1、 获取订单信息
        payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        aliPayServiceProviderRepository = (AliPayServiceProviderRepository) SpringDomainRegistry.getBean("aliPayServiceProviderRepository");

        // The order's merchant id drives the merchant, seller and service-provider lookups that
        // follow.
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());

        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        MerchantAliPay merchantAliPay = merchant.getMerchantAliPay();
        // A merchant with no Alipay settings, or with a blank token below, fails with code 080000
        // before any network call is made.
        if(merchantAliPay == null){
            throw new BaseException("080000","支付宝支付信息不存在");
        }
        String appAuthToken = merchantAliPay.getAppAuthToken();

        if(StringUtils.isBlank(appAuthToken)){
            log.info("merchant_id：{}未授权...", merchant.getId());
            throw new BaseException("080000","未授权");
        }

        // The seller lookup also uses the order's merchant id; a null result keeps the merchant's
        // own token.
        aliPayMerchantSellerRepository = (AliPayMerchantSellerRepository) SpringDomainRegistry.getBean("aliPayMerchantSellerRepository");
        AliPayMerchantSeller aliPayMerchantSeller = aliPayMerchantSellerRepository.fromMerchantId(payOrder.getMerchantId());
        // With a seller record, the parent merchant's token is used instead. If the parent has no
        // Alipay settings the token becomes null, and the request is rejected.
        if (aliPayMerchantSeller != null){
            Merchant parentMerchant = merchantRepository.fromId(aliPayMerchantSeller.getPMerchantId());
            if(parentMerchant.getMerchantAliPay() != null){
                appAuthToken = parentMerchant.getMerchantAliPay().getAppAuthToken();
            }else{
                appAuthToken = null;
            }
            if(StringUtils.isBlank(appAuthToken)){
                log.info("merchant_id：{}未授权...", aliPayMerchantSeller.getPMerchantId());
                throw new BaseException("080000","未授权");
            }
        }

        // The service provider comes from the order's own merchant id even when the token came
        // from the parent. Its app id, keys and sign type configure the client, and responses are
        // requested as JSON in UTF-8.
        AliPayServiceProvider aliPayServiceProvider  =  aliPayServiceProviderRepository.fromMerchantId(payOrder.getMerchantId());
        String url = AliPayTransactionFactory.gatewayUrl;
        AlipayClient alipayClient = new DefaultAlipayClient(url, aliPayServiceProvider.getAppid(),
                aliPayServiceProvider.getAliKey(), "json", "UTF-8",
                aliPayServiceProvider.getPublicKey(), aliPayServiceProvider.getSignType());
        //2、构造撤销请求
        AlipayTradeCancelModel model = new AlipayTradeCancelModel();
        // The cancel names the trade by the merchant-side order number, so it must be the same
        // number used when the trade was created.
        model.setOutTradeNo(payOrder.getPayOrderNumber().getOrderNumber());

        String bizContent = "";
        AlipayTradeCancelResponse response = null;

        JSONWriter jsonWriter = new JSONWriter();
        // Serialisation and the remote call share one try block, so an AlipayApiException from
        // either is handled the same way.
        try {
            bizContent = jsonWriter.write(model,true);
            response = tradeReverse(alipayClient,bizContent,appAuthToken) ;
        } catch (AlipayApiException e) {
            // Any AlipayApiException is mapped to the REVERSE_OVERTIME error entry, logged against
            // the order id, and rethrown as BaseException with that entry's code and message.
            BaseErrorMsgDTO errorMsgDTO = ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REVERSE, "REVERSE_OVERTIME");
            ErrorUtil.pushErrorsLog(getPayOrderId().getId(), errorMsgDTO, PayChannel.ALIPAY, ExeType.REVERSE);
            throw new BaseException(errorMsgDTO.getCode(), errorMsgDTO.getMessage());
        }

        //3、推送错误信息 并判断是否成功
        if (response == null){
            // A call that returns no response at all gets its own REVERSE_NULL entry, logged and
            // thrown the same way.
            AliReverseErrorMsgDTO errorMsgDTO = (AliReverseErrorMsgDTO)ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REVERSE, "REVERSE_NULL");
            ErrorUtil.pushErrorsLog(getPayOrderId().getId(), errorMsgDTO, PayChannel.ALIPAY, ExeType.REVERSE);
            throw new BaseException(errorMsgDTO.getCode(), errorMsgDTO.getMessage());
        }else if(!response.isSuccess() || StringUtils.isBlank(response.getAction())){
            AliReverseErrorMsgDTO errorMsgDTO = (AliReverseErrorMsgDTO)ErrorUtil.getActualErrorMsg(PayChannel.ALIPAY, ExeType.REVERSE, response.getSubCode());
            ErrorUtil.pushErrorsLog(getPayOrderId().getId(), errorMsgDTO, PayChannel.ALIPAY, ExeType.REVERSE);
            throw new BaseException(errorMsgDTO.getCode(), errorMsgDTO.getMessage());
        }
        // Reached only when every check above passes, so tradeState is left unchanged whenever a
        // failure is thrown.
        this.tradeState = "SUCCESS";
    }

    /**
     * Wraps the JSON business content in a cancel request, sends it through the given client and
     * returns the parsed response; an AlipayApiException from the client propagates to execute.
     */
    private AlipayTradeCancelResponse tradeReverse(AlipayClient alipayClient,String bizContent,String appAuthToken) throws AlipayApiException{
        AlipayTradeCancelRequest request = new AlipayTradeCancelRequest();

        // 设置业务参数和授权参数
        request.setBizContent(bizContent);
        // app_auth_token travels as an extra text parameter so the provider's app acts for the
        // authorised merchant.
        request.putOtherTextParam("app_auth_token", appAuthToken);
        // 只记录业务参数，不记录授权令牌
        log.info("支付宝官方交易撤销请求参数：{}", bizContent);
        AlipayTradeCancelResponse response = alipayClient.execute(request);
        // The whole response is logged as JSON so that its sub_code and action can be traced
        // afterwards.
        log.info("支付宝官方交易撤销返回结果：{}",JSON.toJSONString(response));
        return response;
    }

    @Override
    public void sync(Object o) {

    }

    public PayOrderRepository getPayOrderRepository() {
        return payOrderRepository;
    }

    public MerchantRepository getMerchantRepository() {
        return merchantRepository;
    }

    public AliPayServiceProviderRepository getAliPayServiceProviderRepository() {
        return aliPayServiceProviderRepository;
    }

    public AliPayMerchantSellerRepository getAliPayMerchantSellerRepository() {
        return aliPayMerchantSellerRepository;
    }
}
